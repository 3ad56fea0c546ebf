/*
 * Shows saved text entries from shared preferences in a list, copies a tapped entry to the
 * clipboard, and lets the user delete the selected entry or clear them all. Entries are stored one
 * per preferences file: the count sits under "index" in "indexKey", and entry i sits under
 * "subKey"+i in "mainKey"+i, so only the first count entries are ever loaded. Tapping a row both
 * records it in selectedRow and copies it, and the delete button then acts on that recorded row.
 * Each change to the count is written back to "indexKey" and shown on the counter button through
 * update_History_Btn.
 */
package com.solnonix.textchecker;

import android.content.ClipData;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.ClipboardManager;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class Save extends AppCompatActivity {
    private ArrayAdapter<String> adapter;
    private ArrayAdapter<String> adaptertmp;
    /**
     * Backing list of the adapter, so adding to or removing from the adapter changes this list
     * too.
     */
    private ArrayList<String> arrayList;
    Button deleteRowBtn;
    Button goToHistoryBtn;
    private ListView list;
    /**
     * Minus one means no row has been tapped yet; delete and copy treat any value outside 0 to
     * count minus one as no selection.
     */
    public int selectedRow = -1;
    /**
     * Number of stored entries, loaded from "indexKey" and kept equal to the adapter's row count
     * after each delete or clear.
     */
    public int history_index = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'>Spell Check</font>"));
        super.onCreate(savedInstanceState);
        getActionBar();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Drawable icon = getResources().getDrawable(R.drawable.backarrow);
        getSupportActionBar().setHomeAsUpIndicator(icon);
        setContentView(R.layout.activity_save);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.list = findViewById(R.id.lsv1b);
        this.arrayList = new ArrayList<>();
        // The anonymous subclass only recolours the text of each built row; item storage and
        // lookup stay with ArrayAdapter.
        this.adapter = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_list_item_1, this.arrayList) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView text = view.findViewById(android.R.id.text1);
                text.setTextColor(Color.parseColor("#fc4f13"));
                return view;
            }
        };
        this.list.setAdapter(this.adapter);
        this.deleteRowBtn = findViewById(R.id.deleterowBtn);
        this.goToHistoryBtn = findViewById(R.id.button103);
        SharedPreferences preferences = getSharedPreferences("indexKey", 0);
        this.history_index = preferences.getInt("index", 0);
        // A missing entry file loads as an empty string, so the list always gets exactly
        // history_index rows.
        for (int i = 0; i < this.history_index; i++) {
            SharedPreferences currentSubKey = getSharedPreferences("mainKey" + i, 0);
            String item = currentSubKey.getString("subKey" + i, "");
            this.adapter.add(item);
        }
        this.list.setAdapter(this.adapter);
        this.list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Remembered so a later press of the delete button knows which row to remove.
                Save.this.selectedRow = position;
                String str = Save.this.list.getAdapter().getItem(position).toString();
                Save.this.doCopy(str);
            }
        });
        update_History_Btn();
    }

    public void copyRow(int rowPosition) {
        Toast.makeText(this, "Copied", Toast.LENGTH_LONG).show();
        if (this.selectedRow >= 0) {
            if (this.selectedRow >= this.adapter.getCount()) {
                Toast.makeText(this, "No Row Selected!!", Toast.LENGTH_LONG).show();
            } else {
                doCopy(this.adapter.getItem(this.selectedRow));
            }
        } else {
            Toast.makeText(this, "No Row Selected!", Toast.LENGTH_LONG).show();
        }
    }

    public void deleteRowFunction(int rowPosition) {
        Toast.makeText(this, "Deleted", Toast.LENGTH_LONG).show();
        this.adapter.remove(this.adapter.getItem(rowPosition));
        // Rewrite the remaining rows so they stay stored under consecutive keys
        for (int i = 0; i < this.adapter.getCount(); i++) {
            SharedPreferences currentSubKey = getSharedPreferences("mainKey" + i, 0);
            SharedPreferences.Editor prefsEditor = currentSubKey.edit();
            prefsEditor.putString("subKey" + i, this.adapter.getItem(i));
            prefsEditor.commit();
        }
        // The count must drop before it is saved, or the next load would read the stale last slot
        // as an extra row.
        this.history_index--;
        setHistoryIndexStepBack();
        update_History_Btn();
    }

    public void setHistoryIndexStepBack() {
        SharedPreferences prefs = getSharedPreferences("indexKey", 0);
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putInt("index", this.history_index);
        prefsEditor.commit();
    }

    /**
     * Only the count is reset; the entry files stay on disk but are skipped on load because the
     * count is zero.
     */
    public void clearAll(View view) {
        this.history_index = 0;
        SharedPreferences prefs = getSharedPreferences("indexKey", 0);
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putInt("index", this.history_index);
        prefsEditor.commit();
        this.adapter.clear();
        this.list.setAdapter(this.adapter);
        update_History_Btn();
        Toast.makeText(this, "Cleared", Toast.LENGTH_LONG).show();
    }

    public void deleteRow(View view) {
        this.deleteRowBtn.setBackgroundResource(R.color.colorPrimaryDark);
        if (this.selectedRow >= 0) {
            if (this.selectedRow >= this.adapter.getCount()) {
                Toast.makeText(this, "No Row Selected!!", Toast.LENGTH_LONG).show();
            } else {
                deleteRowFunction(this.selectedRow);
            }
        } else {
            Toast.makeText(this, "No Row Selected!", Toast.LENGTH_LONG).show();
        }
    }

    public void update_History_Btn() {
        // Counts up to 8 are shown as digits; 9 or more shows "9+".
        if (this.history_index < 9) {
            this.goToHistoryBtn.setText(Integer.toString(this.history_index));
        } else {
            this.goToHistoryBtn.setText("9+");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, including the up arrow in the action bar, leaves the screen; returning
        // true marks the selection as handled.
        super.onBackPressed();
        return true;
    }

    public void doCopy(String str) {
        try {
            // Below API level 11 only the older text-only clipboard service is available, so the
            // text is set directly instead of through a ClipData.
            if (Build.VERSION.SDK_INT < 11) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService("clipboard");
                clipboard.setText(str);
            } else {
                android.content.ClipboardManager clipboard2 = (android.content.ClipboardManager) getSystemService("clipboard");
                ClipData clip = ClipData.newPlainText("WordKeeper", str);
                clipboard2.setPrimaryClip(clip);
            }
            Toast.makeText(getApplicationContext(), "Text copied to clipboard!", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Error copying text to clipboard", Toast.LENGTH_SHORT).show();
        }
    }
}
