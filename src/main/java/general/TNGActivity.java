package general;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base activity of GeneralActivity_TnG.
 */
public class TNGActivity extends AppCompatActivity {
}
