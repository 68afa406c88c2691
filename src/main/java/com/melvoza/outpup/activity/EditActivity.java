/*
 * Edits one WifiInfo passed in as the "info" extra and writes it back through
 * OutPupContentProvider. onCreate fills the views from it, then sends handler message 3 for a
 * saved entry or 1 for a new one. A toggleSelection, a delete icon in the list and
 * EditItemActivity's result each set modified and resend messages 2 and 1. The name and the two
 * times come from dialogs. save() writes the entry row first and then replaces its item rows, so
 * those rows carry its id. Leaving with modified set brings up a dialog first.
 */
package com.melvoza.outpup.activity;

import android.app.TimePickerDialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melvoza.outpup.R;
import com.melvoza.outpup.adapter.ContentAdapter;
import com.melvoza.outpup.adapter.OnItemClickListener;
import com.melvoza.outpup.adapter.PreviewAdapter;
import com.melvoza.outpup.data.OutPupContentProvider;
import com.melvoza.outpup.entity.RemindContent;
import com.melvoza.outpup.entity.WifiInfo;
import com.melvoza.outpup.util.TimeUtils;
import com.melvoza.outpup.util.ViewUtils;
import com.baidu.mobstat.StatService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Edits one Wi-Fi entry: its name, remark, time window and the items to take along. save()
 * inserts a new entry and updates a saved one (_id above 0), then replaces its items.
 */
public class EditActivity extends AppCompatActivity implements View.OnClickListener,
        OnItemClickListener, DialogInterface.OnClickListener, TextWatcher {

    /**
     * Set by typing in the remark, by picking a time and by item changes; onBackPressed reads it
     * to decide whether to ask before leaving.
     */
    boolean modified;
    /**
     * True when the entry already has an id above 0. save() then updates that row instead of
     * inserting one, and onCreate sends message 3 instead of 1.
     */
    boolean loadRequested;
    WifiInfo remind;
    EditText nameEdit;
    TextView startTimeView;
    TextView endTimeView;
    List<ScanResult> wifiResults;
    ContentAdapter contentAdapter;
    PreviewAdapter previewAdapter;
    ReminderHandler handler;

    private EditText remarkEdit;

    /**
     * onCreate reads this extra back and dereferences it at once, so info must not be null.
     */
    public static Intent newIntent(Context context, WifiInfo info) {
        Intent intent = new Intent(context, EditActivity.class);
        intent.putExtra("info", info);
        return intent;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_edit);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayUseLogoEnabled(false);
            getSupportActionBar().setDisplayShowHomeEnabled(false);
        }

        remind = getIntent().getParcelableExtra("info");
        loadRequested = remind.get_id() > 0;
        handler = new ReminderHandler(this);

        nameEdit = ViewUtils.findView(this, R.id.wifi_name);
        remarkEdit = ViewUtils.findView(this, R.id.remark_name);
        startTimeView = ViewUtils.findView(this, R.id.start_time);
        endTimeView = ViewUtils.findView(this, R.id.end_time);
        nameEdit.setText(remind.getSsid());
        remarkEdit.setText(remind.getRemark_name());
        // The start is shown as "HH:mm" and the end as "H:m". timePart parses either, since it
        // only splits at the colon.
        startTimeView.setText(TimeUtils.format("HH:mm", remind.getStart_time()));
        endTimeView.setText(TimeUtils.format("H:m", remind.getEnd_time()));
        // Attached after the remark is filled in, so only the user's typing counts as a change.
        remarkEdit.addTextChangedListener(this);
        nameEdit.setOnClickListener(this);
        startTimeView.setOnClickListener(this);
        endTimeView.setOnClickListener(this);

        contentAdapter = new ContentAdapter(this);
        contentAdapter.setListener(this);
        ((RecyclerView) findViewById(R.id.content_list)).setAdapter(contentAdapter);
        // Copied into an ArrayList because Arrays.asList is fixed-size, and PreviewChoiceAdapter
        // adds items it hasn't seen to this list.
        List<String> items = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.preview_items)));
        previewAdapter = new PreviewChoiceAdapter(this, items);
        previewAdapter.setOnClickListener(this);
        ((RecyclerView) findViewById(R.id.preview_grid)).setAdapter(previewAdapter);

        // A saved entry's items are loaded from the provider; a new one shows the items it came
        // with.
        handler.sendEmptyMessage(loadRequested ? 3 : 1);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with onResume's page start under the same label.
        StatService.onPageEnd(this, "主编辑界面");
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onPageStart(this, "主编辑界面");
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.menu_edit, menu);
        menu.findItem(R.id.action_done).setVisible(false);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_confirm:
                save();
                break;
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if (modified) {
            new AlertDialog.Builder(this)
                    .setMessage(R.string.edit_save_changes)
                    .setPositiveButton(R.string.action_confirm, new ConfirmClickListener(this))
                    .setNegativeButton(R.string.cancel, new CancelClickListener(this))
                    .show();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.wifi_name:
                chooseWifi();
                break;
            case R.id.start_time:
                // The picker opens in 24-hour mode on the hour and minute now shown.
                new TimePickerDialog(this, new StartTimeSetListener(this),
                        timePart(startTimeView, 0), timePart(startTimeView, 1), true).show();
                break;
            case R.id.end_time:
                new TimePickerDialog(this, new EndTimeSetListener(this),
                        timePart(endTimeView, 0), timePart(endTimeView, 1), true).show();
                break;
            default:
                // The add tile at the end of the grid.
                StatService.onEvent(this, "onClick", "进入提醒项添加界面");
                // Request code 1; onActivityResult doesn't check it and takes any RESULT_OK answer
                // that carries data.
                startActivityForResult(EditItemActivity.createIntent(this, remind.get_id(),
                        previewAdapter.getSelected()), 1);
        }
    }

    private void chooseWifi() {
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        wifiResults = wifiManager.getScanResults();
        // names[i] is the SSID of wifiResults.get(i), so a position picked in the dialog indexes
        // the wifiResults field.
        String[] names = new String[wifiResults.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = wifiResults.get(i).SSID;
        }
        new AlertDialog.Builder(this)
                .setTitle(R.string.edit_wifi_name)
                .setItems(names, new WifiSelectClickListener(this))
                .setNeutralButton(R.string.edit_input_wifi_name, this)
                .show();
    }

    /**
     * The Wi-Fi list's neutral button: the name is typed instead.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Starts with the current name so it can be edited rather than retyped; the listener gets
        // this EditText to read the answer.
        EditText input = new EditText(this);
        input.setText(nameEdit.getText());
        new AlertDialog.Builder(this)
                .setTitle(R.string.please_input_wifi_name)
                .setView(input)
                .setPositiveButton(R.string.action_confirm, new WifiNameInputListener(this, input))
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /**
     * A chosen item's delete icon; its line has already left contentAdapter's display list.
     */
    @Override
    public void onItemClick(View view, int position) {
        modified = true;
        // The preview takes the display list first. Messages 2 and 1 are then queued in that
        // order, and the handler runs them in that order.
        previewAdapter.setData(contentAdapter.getDisplayList());
        handler.sendEmptyMessage(2);
        handler.sendEmptyMessage(1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            RemindContent content = data.getParcelableExtra("data");
            // The grid keys an item as "content:image", e.g. content "Umbrella" with image "rain"
            // gives "Umbrella:rain", so the returned item is toggled under that key.
            previewAdapter.toggleSelection(String.format("%s:%s", content.getContent(), content.getImage()));
        }
    }

    void save() {
        String ssid = nameEdit.getText().toString();
        // An empty name stops here with an error on the field; nothing is written and the screen
        // stays open.
        if (TextUtils.isEmpty(ssid)) {
            nameEdit.setError(getString(R.string.please_input_wifi_name));
            return;
        }
        remind.setSsid(ssid);
        remind.setRemark_name(remarkEdit.getText().toString());
        // Both times go on the same fixed date, so only hour and minute carry meaning, as in
        // StartTimeSetListener's value.
        remind.setStart_time(TimeUtils.toMillis(1995, 9, 21, timePart(startTimeView, 0), timePart(startTimeView, 1)));
        remind.setEnd_time(TimeUtils.toMillis(1995, 9, 21, timePart(endTimeView, 0), timePart(endTimeView, 1)));
        if (loadRequested) {
            getContentResolver().update(ContentUris.withAppendedId(OutPupContentProvider.wifiInfoUri,
                    remind.get_id()), WifiInfo.build(remind), null, null);
        } else {
            Uri uri = getContentResolver().insert(OutPupContentProvider.wifiInfoUri, WifiInfo.build(remind));
            // The new row's id is parsed from the returned uri; the item rows below need it as
            // their info_id.
            remind.set_id((int) ContentUris.parseId(uri));
        }

        // Every item row of this entry is deleted and the current list is reinserted, so removed
        // items disappear. For a new entry the delete matches nothing.
        getContentResolver().delete(OutPupContentProvider.remindContentUri,
                "info_id=?", new String[]{ String.valueOf(remind.get_id()) });
        ContentValues[] values = new ContentValues[remind.getContents().size()];
        for (int i = 0; i < values.length; i++) {
            RemindContent content = remind.getContents().get(i);
            content.setInfo_id(remind.get_id());
            values[i] = RemindContent.build(content);
        }
        // With no items the array is empty and no rows are added.
        getContentResolver().bulkInsert(OutPupContentProvider.remindContentUri, values);

        Intent intent = new Intent();
        intent.putExtra("wifi_name", ssid);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Hour (0) or minute (1) of a time shown as "H:m" or "HH:mm".
     */
    private static int timePart(TextView view, int index) {
        // Splits at the colon, so "09:05" and "9:5" both give hour 9 and minute 5. Text without a
        // colon throws when index 1 is asked for.
        return Integer.parseInt(view.getText().toString().split(":")[index]);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs for every edit after the listener is attached, so any typed change counts, even one
        // that is undone later.
        modified = true;
    }
}
