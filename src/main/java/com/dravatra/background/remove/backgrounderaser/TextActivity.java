package com.dravatra.background.remove.backgrounderaser;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

/**
 * Lets the user type a text widget's text. OK returns every extra it was opened with, the text
 * replaced; back cancels.
 */
public class TextActivity extends Activity implements View.OnClickListener {
    private EditText editText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        editText = findViewById(R.id.et_text);
        editText.setText(getIntent().getStringExtra("text"));
        findViewById(R.id.btn_done).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        Intent result = new Intent().putExtras(getIntent());
        result.putExtra("text", editText.getText().toString());
        setResult(RESULT_OK, result);
        finish();
    }
}
