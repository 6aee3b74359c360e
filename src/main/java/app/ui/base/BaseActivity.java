package app.ui.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/** An activity whose content is set up by initContent() when it is created. */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContent();
    }

    public abstract void initContent();
}
