/*
 * Base for fixed text pages. A subclass hands string resource ids for the title and the body to
 * the constructor. onCreate shows the body in the layout's text view and the title on the toolbar,
 * with an up arrow that closes the page.
 */
package com.LanroDor;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * A page of text under a toolbar with its title: about us, privacy policy and support us.
 */
public abstract class TextPageActivity extends AppCompatActivity {
    private final int title;
    private final int text;

    /**
     * Android creates activities through a public no-argument constructor, so each subclass
     * declares one that calls this with its resource ids.
     */
    protected TextPageActivity(int title, int text) {
        this.title = title;
        this.text = text;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_page);
        ((TextView) findViewById(R.id.text)).setText(text);
        Toolbar toolbar = findViewById(R.id.my_toolbar);
        toolbar.setTitle(title);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
