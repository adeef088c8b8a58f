/*
 * Starts the system content picker for images as soon as it is created, and passes whatever comes
 * back, result code and data alike, on to its own caller before finishing.
 */
package syvero.com.app.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Picks another icon for the app being added: the gallery's picture goes back as the result's data.
 */
public class ChangeAvatarForAppActivity extends Activity {

    private static final int REQUEST_PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on first creation; a recreated activity keeps waiting for the picker already
        // started instead of opening a second one.
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.setType("image/*");
            startActivityForResult(pick, REQUEST_PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode isn't checked, so a cancel with null data is passed through unchanged as
        // well.
        setResult(resultCode, data);
        finish();
    }
}
