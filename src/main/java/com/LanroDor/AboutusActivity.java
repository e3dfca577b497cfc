/*
 * About page: hands its title and text strings to TextPageActivity.
 */
package com.LanroDor;

/**
 * About / contact page.
 */
public class AboutusActivity extends TextPageActivity {
    public AboutusActivity() {
        super(R.string.page_about_title, R.string.page_about_text);
    }
}
