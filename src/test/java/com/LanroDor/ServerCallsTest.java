/*
 * Calls DAO directly against the TestSupport server, with no screen involved: live TV listing,
 * channel details and comments, and device, account and banned-source registration. Write calls
 * are checked by waiting until TestSupport reports the stored request.
 */
package com.LanroDor;

import static org.junit.Assert.*;

import android.content.Context;

import com.LanroDor.data.DAO;
import com.LanroDor.data.DBS;
import com.LanroDor.models.LiveTV;
import com.LanroDor.models.User;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Live TV calls and device/account registration: DAO calls with no screen of their own. */
@RunWith(RobolectricTestRunner.class)
public class ServerCallsTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.stopServer();
    }

    @Test
    public void liveTvChannelsCommentsAndNewComment() throws Exception {
        List<LiveTV> tv = DAO.getLiveTv(ctx, 0, 0);
        // Channels come newest first (3, 2, 1), so channel 1 sits at index 2.
        assertEquals(List.of(3, 2, 1), tv.stream().map(LiveTV::getId).toList());
        assertEquals("https://live.example-tv.test/nile", tv.get(2).getLinksource());
        LiveTV nile = DAO.getLiveTV("1", ctx);
        assertEquals("قناة النيل المباشرة", nile.getNameTV());
        assertTrue(nile.getEmbedTV().contains("embed/nile"));
        assertEquals(List.of("الصورة واضحة شكرا", "متى تبدأ النشرة؟"),
                nile.getComments().stream().map(c -> c.getComment()).toList());
        // The new comment is stored with id 4 on channel 1 and, fetched again, comes back as the
        // third comment.
        DAO.addCommentLiveTV("بث رائع", "سارة", "1", ctx);
        TestSupport.waitFor(() -> TestSupport.logged("STORED addCommentlivetv id=4 news=1 user=سارة comment=\"بث رائع\""));
        nile = DAO.getLiveTV("1", ctx);
        assertEquals(3, nile.getComments().size());
        assertEquals("بث رائع", nile.getComments().get(2).getComment());
        assertEquals("سارة", nile.getComments().get(2).getName());
    }

    @Test
    public void liveTvPagingAndUnknownChannel() throws Exception {
        // A third argument of 2 starts the list at channel 1, and 1 yields an empty list.
        assertEquals(1, DAO.getLiveTv(ctx, 0, 2).get(0).getId());
        assertTrue(DAO.getLiveTv(ctx, 0, 1).isEmpty());
        // Channel 3 has no comments; an unknown id makes getLiveTV throw instead of returning
        // null.
        assertTrue(DAO.getLiveTV("3", ctx).getComments().isEmpty());
        assertThrows(Exception.class, () -> DAO.getLiveTV("99", ctx));
    }

    @Test
    public void registrationReachesTheServer() throws Exception {
        String fcm = FirebaseInstanceId.getInstance().getToken();
        DAO.addUser(fcm, ctx);
        User u = new User();
        u.setName("سارة علي");
        u.setEmail("sara@example.test");
        u.setPhoto("http://photos.test/sara.png");
        DAO.createAccount(u, ctx);
        // Sources banned as 4 then 2 reach the server as "2,4", in ascending order.
        DBS.getInstance(ctx).banSource(4);
        DBS.getInstance(ctx).banSource(2);
        DAO.upBannedSources(ctx);
        // The three calls finish in the background, so the test waits until each is logged with
        // the same device token and registration id 1.
        TestSupport.waitFor(() -> TestSupport.logged("STORED addUser id=1 fcm=" + fcm)
                && TestSupport.logged("STORED createAccount id=1 fcm=" + fcm
                        + " useremail=sara@example.test username=\"سارة علي\" userphoto=http://photos.test/sara.png")
                && TestSupport.logged("STORED updateBannedSources id=1 fcm=" + fcm + " banned=2,4"));
    }
}
