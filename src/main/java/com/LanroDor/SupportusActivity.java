/*
 * Support-us page: hands its title and text strings to TextPageActivity.
 */
package com.LanroDor;

/**
 * Support-us page.
 */
public class SupportusActivity extends TextPageActivity {
    public SupportusActivity() {
        super(R.string.page_support_title, R.string.page_support_text);
    }
}
