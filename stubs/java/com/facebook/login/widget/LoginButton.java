// Stand-in for the Facebook login button: no Facebook service here; a plain Button reading "Facebook".
package com.facebook.login.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import java.util.List;

public class LoginButton extends Button {
    public LoginButton(Context context) {
        super(context);
        setText("Facebook");
    }

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("Facebook");
    }

    public void setReadPermissions(List<String> permissions) {
    }
}
