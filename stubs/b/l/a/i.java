package b.l.a;

import androidx.appcompat.app.AppCompatActivity;

/** Stand-in for the minified support-library activity: androidx's AppCompatActivity. */
public class i extends AppCompatActivity {
}
