// Stand-in for the Facebook login button: no Facebook service here; a plain Button reading "Facebook"
// that keeps the read permissions it is given.
package com.facebook.login.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import java.util.ArrayList;
import java.util.List;

public class LoginButton extends Button {
    private final List<String> readPermissions = new ArrayList<String>();

    public LoginButton(Context context) {
        super(context);
        setText("Facebook");
    }

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("Facebook");
    }

    public void setReadPermissions(List<String> permissions) {
        readPermissions.clear();
        if (permissions != null) {
            readPermissions.addAll(permissions);
        }
    }

    public List<String> getReadPermissions() {
        return new ArrayList<String>(readPermissions);
    }
}
