/*
 * Lets the user type or pick a reminder text for the record whose id arrives in the launching
 * intent, and returns that text to the caller as a RemindContent in the result. A CursorLoader
 * feeds the add-history table into the list. Tapping a row or pressing the done action checks the
 * text against the caller's existing entries. A duplicate shows a toast; otherwise the activity
 * finishes with RESULT_OK. Only typed text is written back to the history table; a picked row is
 * returned without a new insert.
 */
package com.melvoza.outpup.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.melvoza.outpup.R;
import com.melvoza.outpup.adapter.HistoryAdapter;
import com.melvoza.outpup.data.OutPupContentProvider;
import com.melvoza.outpup.entity.AddRemindContentHistory;
import com.melvoza.outpup.entity.RemindContent;
import com.melvoza.outpup.util.ToastUtils;
import com.melvoza.outpup.util.ViewUtils;
import com.baidu.mobstat.StatService;

import java.util.ArrayList;

public class EditItemActivity extends AppCompatActivity implements LoaderManager.LoaderCallbacks<Cursor>, AdapterView.OnItemClickListener {

    private EditText queryInput;
    private ListView listView;

    private HistoryAdapter adapter;
    /**
     * Entries the caller already holds, taken from the "contents" extra. This is null when the
     * extra is absent, and only the String overload of isDuplicate guards against that.
     */
    private ArrayList<String> contents;
    /**
     * Created once in onCreate with the info id, then given the chosen text just before it goes
     * into the result intent.
     */
    private RemindContent remindContent;
    private AddRemindContentHistory history;

    @Override
    public void onLoadFinished(Loader<Cursor> loader, final Cursor data) {
        bindCursor(loader, data);
    }

    /**
     * Packs the two extras that onCreate reads back. A missing "info_id" is read as 0.
     */
    public static Intent createIntent(Context context, int infoId, ArrayList<String> contents) {
        Intent intent = new Intent(context, EditItemActivity.class);
        intent.putExtra("info_id", infoId);
        intent.putStringArrayListExtra("contents", contents);
        return intent;
    }

    @Override
    protected void onCreate(Bundle params) {
        super.onCreate(params);
        setContentView(R.layout.activity_edit_item);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayUseLogoEnabled(false);
            getSupportActionBar().setDisplayShowHomeEnabled(false);
        }

        int infoId = getIntent().getIntExtra("info_id", 0);
        contents = getIntent().getStringArrayListExtra("contents");

        remindContent = new RemindContent();
        remindContent.setInfo_id(infoId);

        history = new AddRemindContentHistory();

        adapter = new HistoryAdapter(this, null);

        queryInput = (EditText) findViewById(R.id.edit_query);
        listView = ViewUtils.findView(this, R.id.listView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        // Loader ID 3 names this loader inside the activity's LoaderManager. initLoader reuses an
        // existing loader with that ID across configuration changes, so rows arrive through
        // onLoadFinished without a fresh query.
        getSupportLoaderManager().initLoader(3, null, this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(this, "提醒项添加界面");
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onPageStart(this, "提醒项添加界面");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        adapter.unregisterObserver();
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.menu_edit, menu);
        // 设置默认不可见
        menu.findItem(R.id.action_confirm).setVisible(false);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_done:
                submit();
                break;
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Compares data by equals with the part of each entry before its last colon, so the match is
     * exact and case-sensitive. Null data returns false. The contents list must be non-null here.
     */
    public boolean isDuplicate(Object data) {
        boolean found = false;
        Object[] items = contents.toArray();
        int itemsLength = contents.size();
        if (data != null) {
            for (int i = 0; i < itemsLength; i++) {
                // entries look like "content:image"; only the part before the last colon is compared
                String contentItem = items[i].toString();
                // The lookahead matches only the colon that has no later colon before the end of
                // the string. So "a:b:c" splits into "a:b" and "c", and "a:b" is compared. An
                // entry with no colon is compared whole.
                String contentTitle = contentItem.split(":(?=[^:]*$)")[0];
                if (data.equals(contentTitle)) {
                    found = true;
                    break;
                }
            }
        }
        return found;
    }

    public boolean isDuplicate(String data) {
        boolean found = false;
        if (contents != null) {
            // The cast selects the Object overload, so this call delegates instead of recursing
            // into itself.
            found = isDuplicate((Object) data);
        }
        return found;
    }

    private void submit() {
        // TextUtils.isEmpty treats only zero length as empty, so input made only of spaces passes
        // this check.
        if (TextUtils.isEmpty(queryInput.getText())) {
            queryInput.setError(getString(R.string.please_input_remind_content));
            queryInput.requestFocus();
        } else if (isDuplicate(queryInput.getText().toString())) {
            ToastUtils.showWithGravity(this, R.string.repeat_data_error, Toast.LENGTH_SHORT, Gravity.CENTER, 0, 0);
        } else {
            String title = queryInput.getText().toString();
            remindContent.setContent(title);
            history.setContent(title);
            // The typed text is recorded at the same URI that onCreateLoader queries, so it shows
            // up among the listed rows the next time they load.
            getContentResolver().insert(OutPupContentProvider.addRemindContentHistoryUri, AddRemindContentHistory.build(history));
            Intent intent = new Intent();
            intent.putExtra("data", remindContent);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(final int id, final Bundle args) {
        return new CursorLoader(this, OutPupContentProvider.addRemindContentHistoryUri, null, null, null, null);
    }

    public void bindCursor(Loader<Cursor> loader, final Cursor data) {
        // On API 11 and later, swapCursor hands over the new cursor without closing the old one,
        // which the CursorLoader owns and closes itself. changeCursor would close the old cursor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            adapter.swapCursor(data);
        } else {
            adapter.changeCursor(data);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Dropping the cursor here keeps the adapter from reading a cursor the loader is about
            // to close.
            adapter.swapCursor(null);
        } else {
            adapter.changeCursor(null);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter item is cast to a Cursor and wrapped as a history entity to read its
        // content.
        AddRemindContentHistory item = new AddRemindContentHistory((Cursor) adapter.getItem(position));
        String title = item.getContent();
        remindContent.setContent(title);
        // Unlike submit, this path inserts no history row and makes no empty-text check on the
        // picked content.
        if (isDuplicate(title)) {
            ToastUtils.showWithGravity(this, R.string.repeat_data_error, Toast.LENGTH_SHORT, Gravity.CENTER, 0, 0);
        } else {
            Intent intent = new Intent();
            intent.putExtra("data", remindContent);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }
}
