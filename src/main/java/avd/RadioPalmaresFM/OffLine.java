/*
 * A screen without a title bar whose button restarts MainActivity and whose back key closes it.
 */
package avd.RadioPalmaresFM;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

public class OffLine extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because a window feature cannot be requested after
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.offline);
    }

    public void recarregar(View v){
        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TOP removes any activities above an existing MainActivity in the task before the
        // intent reaches it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        finish(); //Finalizar a Activity
        startActivity(intent); //Recarregar a Activity
    }
    //Fechar esta tela ao pressionar o botão voltar
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes the screen, and the event is still passed on to super.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    finish(); //finalizar a Activity
                    break;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
