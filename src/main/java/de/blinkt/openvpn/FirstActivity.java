/*
 * Shows a terms screen on first launch, where the user must tick the acceptance checkbox before
 * Next does anything. install() looks up the views after the layout is inflated and wires three
 * click listeners. The checkbox listener keeps check_accept and Next's clickability and colour
 * matching the tick, and the underlined text opens termsofservice. Accepting writes
 * firsttime=false to the preferences named by app_id, which Main checks to skip this screen on
 * later launches.
 */
package de.blinkt.openvpn;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import de.blinkt.openvpn.activities.BaseActivity;
import de.blinkt.openvpn.activities.MainActivity;

public class FirstActivity extends BaseActivity {
    Button Next;
    CheckBox checkBox_terms_and_conditions ;
   TextView textView_4;


    /**
     * Mirrors the checkbox tick; Next acts only while this is true.
     */
    boolean check_accept;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getActionBar().hide();
        setContentView(R.layout.activity_first);

        Log.e("firstactivity","1");

        // Must run after setContentView, because findViewById finds views only in the inflated
        // layout.
        install();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The restored tick bypasses the click listener; replay it so check_accept and Next match the box.
        checkBox_terms_and_conditions.callOnClick();
    }

    public void install(){

        checkBox_terms_and_conditions = findViewById(R.id.checkBox_terms_and_conditions);

        Next = findViewById(R.id.button_next_main_activity);
        // Starts false, so Next does nothing until the box is ticked, even though Next is not made
        // unclickable here.
        check_accept = false;


       Next.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This flag is the real gate, since Next stays clickable until the checkbox is
                // first clicked.
                if (check_accept) {
                   SharedPreferences.Editor editor = getSharedPreferences(FirstActivity.this.getString(R.string.app_id), MODE_PRIVATE).edit();
                    editor.putBoolean("firsttime", false);
                    // commit() writes synchronously, so the flag is stored before MainActivity
                    // starts.
                    editor.commit();

                    final Intent intent = new Intent(FirstActivity.this, MainActivity.class);
                    startActivity(intent);
                    // Finishing drops this screen from the back stack, so Back from MainActivity
                    // does not return here.
                    FirstActivity.this.finish();
                }
            }
        });

        checkBox_terms_and_conditions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This local shadows the field of the same name but refers to the clicked box
                // itself.
                CheckBox checkBox_terms_and_conditions = (CheckBox) v;
                if(checkBox_terms_and_conditions.isChecked()){
                    Log.e("check","1");
                    check_accept=true;
                    Next.setClickable(true);
                    Next.setTextColor(getResources().getColor(R.color.white));
                }else{
                    Log.e("check","2");
                    check_accept=false;
                    Next.setClickable(false);
                    Next.setTextColor(getResources().getColor(R.color.grey));
                }


            }
        });


        textView_4 = findViewById(R.id.textView_4);
        // setPaintFlags replaces every existing paint flag with the underline flag alone.
        textView_4.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        textView_4.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent intent = new Intent(FirstActivity.this, termsofservice.class);
                startActivity(intent);
            }
        });



    }
}
