/*
 * Full-screen login dialog offering Google or Facebook sign-in, or a skip. Google sign-in comes
 * back through onActivityResult and is exchanged for a Firebase Auth session. A change of Facebook
 * token triggers a Graph API profile request. Either path copies name, email and photo into muser,
 * saves it with User.updateUserAccount and DAO.createAccount, closes the dialog and calls
 * AddComment(null) on the host DetailsActivity. One instance is shared through getInstance and
 * released in onDestroy.
 */
package com.LanroDor.pops;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.LanroDor.DetailsActivity;
import com.LanroDor.R;
import com.LanroDor.data.DAO;
import com.LanroDor.models.User;
import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;

import java.util.Arrays;

import org.json.JSONObject;

public class showpopcomment extends DialogFragment {
    /**
     * Ties the Google sign-in intent to its result; onActivityResult ignores every other request
     * code.
     */
    private static final int RC_SIGN_IN = 123;
    /**
     * Static, so every caller gets the same fragment object until it is destroyed.
     */
    private static DialogFragment dialogFragment;
    private LoginButton loginButton;
    private FirebaseAuth mAuth;
    private Button google_signIn,skip_for_now;
    private GoogleSignInClient mGoogleSignInClient;
    private CallbackManager callbackManager;
    /**
     * Filled by whichever sign-in path completes, then saved; each new fragment starts with an
     * empty User.
     */
    private User muser=new User();
    private String target="";


    /**
     * Singleton access to the comment login dialog
     *
     * @return The shared instance of the dialog, created on first use.
     */
    public static DialogFragment getInstance() {
        // Created lazily; the same object is returned until onDestroy clears the field.
        if (dialogFragment == null) {
            dialogFragment = new showpopcomment();
        }


        return dialogFragment;
    }



    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Window features must be requested before setContentView, or Android throws, so
        // requestFeature comes first.
        final Dialog dialog = new Dialog( getActivity());
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setContentView(R.layout.pop_comment);
        // Full width and content height over a transparent background, so only the layout's own
        // shapes show.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        // Fetched here, before any click can start Google sign-in, because firebaseAuthWithGoogle
        // uses mAuth.
        mAuth=FirebaseAuth.getInstance();
        loginButton= (LoginButton) dialog.findViewById( R.id.login_button );
        // Asks Facebook for email and public profile, which the Graph request later reads.
        loginButton.setReadPermissions(Arrays.asList("email", "public_profile"));
        google_signIn= (Button) dialog.findViewById( R.id.google_signIn );
        try{
            google_signIn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.google_icon,0,0,0);
        }catch(Exception e){}

        // createRequest needs the attached activity and a string resource, so it runs once the
        // dialog is being built and before the Google button can be clicked.
        createRequest();

        google_signIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                signIn();
            }
        });
        skip_for_now = (Button) dialog.findViewById(R.id.skip_for_now);

        skip_for_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skipping only closes the dialog and leaves any stored account as it is.
                dismiss();
            }
        });
        try{
            loginButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loginwithfacebook();
                }
            });
        }catch(Exception e){}

        return dialog;
    }

    /**
     * Only creates the CallbackManager that onActivityResult forwards to; before this runs the
     * field is null, and the exception from that forward is swallowed.
     */
    public void loginwithfacebook(){
        callbackManager=CallbackManager.Factory.create();
    }
    /**
     * Runs on each change of the current Facebook token. A null new token, as after logging out,
     * loads nothing.
     */
    AccessTokenTracker accessTokenTracker=new AccessTokenTracker() {
        @Override
        protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken) {
            if(currentAccessToken!=null){
                loaduserProfile(currentAccessToken);
            }

        }
    };

    private void loaduserProfile(AccessToken accessToken) {
        // The callback runs after executeAsync returns. object.getString throws if email or a name
        // is absent, and that skips the rest of the block, including the save and AddComment.
        GraphRequest request=GraphRequest.newMeRequest(accessToken, new GraphRequest.GraphJSONObjectCallback() {

            @Override
            public void onCompleted(JSONObject object, GraphResponse response) {
                try{
                    String email=object.getString( "email" );
                    String first_name=object.getString( "first_name");
                    String last_name=object.getString( "last_name" );
                    String id=object.getString( "id" );
                    // The picture URL is built from the returned Graph id, not from a requested
                    // picture field.
                    String imageuri="https://graph.facebook.com/"+id+"/picture?type=large";
                    muser.setName( first_name +" "+ last_name);
                    muser.setEmail(email);
                    muser.setPhoto(imageuri);

                    Toast.makeText( getActivity()," تم تسجيل دخولك بنجاح",Toast.LENGTH_SHORT).show();
                    User.updateUserAccount( muser,getActivity());
                    try{
                        DAO.createAccount(muser,getActivity());
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                    // Dismissal is wrapped on its own so a failure there still lets AddComment
                    // run.
                    try{
                        thisPop().dismiss();
                    }catch(Exception e){}

                    // we will update comment
                    ( (DetailsActivity) getActivity() ).AddComment( null );
                }catch(Exception e){}
            }
        } );
        Bundle parameters=new Bundle();
        // The fields parameter limits the Graph reply to these keys; the callback reads id,
        // first_name, last_name and email.
        parameters.putString("fields","id, first_name, last_name, email, gender, birthday, location");
        request.setParameters( parameters );
        request.executeAsync();


    }

    /**
     * ------------------
     Google sign-in methods
     ---------------------
     */
    private void createRequest() {
        // Configure sign-in to request the user's ID, email address, and basic
        // profile. ID and basic profile are included in DEFAULT_SIGN_IN.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail().build();

        // Build a GoogleSignInClient with the options specified by gso.
        mGoogleSignInClient = GoogleSignIn.getClient(getActivity(), gso);
    }

    /**
     * startActivityForResult is called on the fragment, so the result comes back to this
     * fragment's onActivityResult.
     */
    private void signIn() {
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Google and Facebook results are both handled only under RC_SIGN_IN. The Google parse
        // runs first; if it throws, the toast is skipped but the Facebook forward still runs.
        if(requestCode==RC_SIGN_IN){
            Task<GoogleSignInAccount> task= GoogleSignIn.getSignedInAccountFromIntent(data);
            try{
                // getResult throws ApiException when sign-in was cancelled or failed, which skips
                // firebaseAuthWithGoogle and the toast.
                GoogleSignInAccount account=task.getResult(ApiException.class);
                firebaseAuthWithGoogle(account);
                Toast.makeText( getActivity()," تم تسجيل دخولك بنجاح",Toast.LENGTH_SHORT).show();
            }catch(Throwable e){  }
            try{
                callbackManager.onActivityResult(requestCode,resultCode,data);
            }catch(Exception e){}

        }
    }

    private void firebaseAuthWithGoogle(GoogleSignInAccount account) {
        // Uses the Google ID token that requestIdToken in createRequest asked for; without that
        // request getIdToken returns null.
        AuthCredential credential= GoogleAuthProvider.getCredential(account.getIdToken(),null);
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener( getActivity(), new OnCompleteListener() {
                    @Override
                    public void onComplete(Task task) {
                        if(task.isSuccessful()){
                            FirebaseUser user= mAuth.getCurrentUser();
                            muser.setEmail( user.getEmail() );
                            muser.setName( user.getDisplayName() );
                            muser.setPhoto( user.getPhotoUrl().toString() );
                            User.updateUserAccount( muser,getActivity());
                            try{
                                DAO.createAccount(muser,getActivity());
                            }catch(Exception e){
                                e.printStackTrace();
                            }
                            try{
                                thisPop().dismiss();
                            }catch(Exception e){}
                            // Runs only after the account is saved. The cast needs the host to be
                            // DetailsActivity; with any other host the exception is swallowed.
                            try{
                                // we will update comment
                                ( (DetailsActivity) getActivity() ).AddComment( null );

                            }catch(Exception e){}
                        }else{
                            Toast.makeText( getActivity(),"Sorry auth failed.",Toast.LENGTH_SHORT ).show();
                        }

                    }
                } );
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The next getInstance makes a new dialog, so this one's views and activity can be freed.
        if (dialogFragment == this) dialogFragment = null;
    }

    /**
     * Returns the fragment itself, for anonymous callbacks where this names the callback object.
     */
    private showpopcomment thisPop(){
        return this;
    }


}
