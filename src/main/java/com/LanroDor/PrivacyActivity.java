/*
 * Privacy policy page: hands its title and text strings to TextPageActivity.
 */
package com.LanroDor;

/**
 * Privacy policy page.
 */
public class PrivacyActivity extends TextPageActivity {
    public PrivacyActivity() {
        super(R.string.page_privacy_title, R.string.page_privacy_text);
    }
}
