/*
 * Searches businesses by typed text near the device location and lists the matches, opening a
 * details screen for a tapped result. init connects the search field's keyboard action to this
 * activity, picks the row layout and builds the progress dialog, then calls getData once. Pressing
 * the keyboard's search key hides the keyboard and calls getData again, which sends the language,
 * latitude, longitude and query and shows the dialog. BusinessListDataHandler parses the reply
 * into iBusinessListData, and setData, the adapter and the click listener all read the normal list
 * from that shared field.
 */
package com.veldator.main;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.veldator.R;
import com.veldator.business.BusinessDetails_Activity;
import com.veldator.business.model.BusinessList_Model;
import com.veldator.business.parser.BusinessList_Parser;
import com.veldator.utility.App_EditText;
import com.veldator.utility.App_Text;
import com.veldator.utility.Application_Utility;
import com.veldator.utility.JParser;
import com.veldator.utility.URLs;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONObject;

public class Search_Activity extends Activity implements View.OnClickListener, TextView.OnEditorActionListener {
    private App_EditText iSearchField;
    private ListView iBusinessList;
    private int iListLayout_ID;
    private ProgressDialog iProgressDialog;
    /**
     * Replaced on every successful parse; getView and item clicks read its normal list directly
     * rather than through the adapter's own list reference.
     */
    private BusinessList_Model iBusinessListData = null;

    /** Handles the server response: 100 carries the result, 200 means the request failed. */
    Handler BusinessListDataHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == JParser.SUCCESS) {
                try {
                    String mToastMessage = "";
                    switch (Application_Utility.getApplicationLanguage()){
                        case Application_Utility.Application_English_Lang:
                            mToastMessage = "No Data Found.";
                            break;
                        case Application_Utility.Application_Arabic_Lang:
                            mToastMessage = "لا توجد بيانات";
                            break;
                    }
                    String mResult = (String) msg.getData().get("Result");
                    JSONObject jsonObj = new JSONObject(mResult);
                    iBusinessListData = BusinessList_Parser.getModel(jsonObj);
                    // Two checks must pass before the list is built: the server's success flag and
                    // a non-empty normal list. A false flag or an empty list both end in the same
                    // no-data toast.
                    if (iBusinessListData.getSuccess()) {
                        if (!iBusinessListData.getNormalList().isEmpty()) setData();
                        else Toast.makeText(Search_Activity.this, mToastMessage.toString(), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(Search_Activity.this, mToastMessage.toString(), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(Search_Activity.this, "Error Occured.", Toast.LENGTH_LONG).show();
                }
                // After the try/catch, so the dialog closes on success, on no data and on a parse
                // error alike.
                iProgressDialog.dismiss();
            } else if (msg.what == JParser.FAILD) {
                Toast.makeText(Search_Activity.this, "Error Occured.", Toast.LENGTH_LONG).show();
                iProgressDialog.dismiss();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        switch (Application_Utility.getApplicationLanguage()) {
            case Application_Utility.Application_English_Lang:
                setContentView(R.layout.search_activity_en);
                break;
            case Application_Utility.Application_Arabic_Lang:
                setContentView(R.layout.search_activity_ar);
                break;
        }
        init();
    }

    /** This is the init method. */
    private void init(){
        // The field must be looked up before getData runs, since getData reads its text.
        iSearchField = (App_EditText)findViewById(R.id.search_field);
        // Routes the keyboard's action key to onEditorAction below.
        iSearchField.setOnEditorActionListener(this);

        switch (Application_Utility.getApplicationLanguage()) {
            case Application_Utility.Application_English_Lang:
                // The row layout is fixed here, before any response can reach MyAdapter, which
                // inflates it for every row.
                iListLayout_ID = R.layout.businesslist_raw_en;
                break;
            case Application_Utility.Application_Arabic_Lang:
                iListLayout_ID = R.layout.businesslist_raw_ar;
                break;
        }
        String mProgressMessage = "";
        switch (Application_Utility.getApplicationLanguage()) {
            case Application_Utility.Application_English_Lang:
                mProgressMessage = "Please, wait";
                break;
            case Application_Utility.Application_Arabic_Lang:
                mProgressMessage = "برجاء الانتظار";
                break;
        }
        iProgressDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
        iProgressDialog.setMessage(mProgressMessage);
        // Not cancelable, so only the response handler can close it once it is shown.
        iProgressDialog.setCancelable(false);

        // Runs once at startup; if the field is empty at that point, no request is sent and no
        // dialog is shown.
        getData();
    }

    /** This method is used to get data. */
    private void getData(){
        // Both language branches are empty, so an empty query returns without a request or a
        // message.
        if (iSearchField.getText().length() == 0){
            switch (Application_Utility.getApplicationLanguage()){
                case Application_Utility.Application_English_Lang:
                    break;
                case Application_Utility.Application_Arabic_Lang:
                    break;
            }
        } else{
            String lang = "";
            switch (Application_Utility.getApplicationLanguage()){
                case Application_Utility.Application_English_Lang:
                    lang = "en";
                    break;
                case Application_Utility.Application_Arabic_Lang:
                    lang = "ar";
                    break;
            }
            try {
                // The SearchBusiness format receives four encoded arguments in this order:
                // language, latitude, longitude, query. Encoding matters for free text: a query of
                // "cafe & bar" is sent as "cafe+%26+bar", so the ampersand cannot split the query
                // string.
                String url = String.format(URLs.SearchBusiness,
                        URLEncoder.encode(lang.toString(), "UTF-8"),
                        URLEncoder.encode(String.valueOf(Application_Utility.LocationData.getLatitude()), "UTF-8"),
                        URLEncoder.encode(String.valueOf(Application_Utility.LocationData.getLongitude()), "UTF-8"),
                        URLEncoder.encode(iSearchField.getText().toString(), "UTF-8")
                );

                Application_Utility.debug(url.toString());
                JParser jParser = new JParser();
                jParser.getJSONFromUrl(BusinessListDataHandler, url);
                // Shown only after the request is issued; an exception while building the URL
                // skips it, so no dialog is left open.
                iProgressDialog.show();
            } catch (Exception e) {
                // Do Nothing.
            }
        }
    }

    /** This method is used to set the data. */
    private void setData(){
        iBusinessList = (ListView)findViewById(R.id.businesslist_list);
        // The adapter receives the normal list from the latest parsed reply.
        iBusinessList.setAdapter(new MyAdapter(this, iBusinessListData.getNormalList()));
        iBusinessList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The tapped business object itself goes into the intent as "BusinessDetails",
                // which putExtra accepts only because the item type is Serializable or Parcelable;
                // "CatName" is sent empty from this screen.
                startActivity(new Intent(Search_Activity.this, BusinessDetails_Activity.class)
                        .putExtra("BusinessDetails", iBusinessListData.getNormalList().get(position))
                        .putExtra("CatName", "")
                );
            }
        });
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        boolean handled = false;
        // Only the search action is handled; returning true consumes it, while any other action
        // returns false and keeps the default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH){
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // Hides the keyboard before searching so the results list is not covered.
            imm.hideSoftInputFromWindow(iSearchField.getWindowToken(), 0);
            getData();
            handled = true;
        }
        return handled;
    }

    // Create Adapter.
    class MyAdapter extends ArrayAdapter<BusinessList_Model.BusinesslList> {
        ArrayList<BusinessList_Model.BusinesslList> mDataFeeds;
        Context context;
        private LayoutInflater mInflater;

        public MyAdapter(Context context, ArrayList<BusinessList_Model.BusinesslList> mDataFeeds) {
            super(context, iListLayout_ID, mDataFeeds);
            this.context = context;
            this.mDataFeeds = mDataFeeds;
        }

        @Override
        public int getCount() {
            return mDataFeeds.size();
        }

        @Override
        public BusinessList_Model.BusinesslList getItem(int position) {
            return mDataFeeds.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            mInflater = LayoutInflater.from(context);
            // A new row is inflated from the language-specific layout on each call.
            View view = mInflater.inflate(iListLayout_ID, null);

            /** Here we take the reference for display purposes. */
            App_Text mName = (App_Text) view.findViewById(R.id.listbusinessname);
            App_Text mAdress = (App_Text) view.findViewById(R.id.listbusiness_address);
            App_Text mDistance = (App_Text)view.findViewById(R.id.businesslist_distance);
            App_Text mRating = (App_Text)view.findViewById(R.id.businesslist_rate);
            final ImageView mIcon = (ImageView)view.findViewById(R.id.businesslist_icon);

            mName.setText(iBusinessListData.getNormalList().get(position).getBranch_Name());
            mAdress.setText(iBusinessListData.getNormalList().get(position).getBranch_Address());
            // Distance is shown as its string value plus a unit, for example 2.5 becomes "2.5 km".
            mDistance.setText(String.valueOf(iBusinessListData.getNormalList().get(position).getBranch_Distance()) + " km");
            // The rating text is parsed as a float, divided by 5, scaled by 100 and truncated to
            // an int: "3" gives 0.6, then 60, shown as "60 %".
            mRating.setText(String.valueOf((int)((Float.parseFloat(iBusinessListData.getNormalList().get(position).getBranch_Rating())/5)*100)) + " %");

            // Loads the business logo by URL and shows default_icon in the view while it loads.
            Picasso.with(Search_Activity.this)
                    .load(iBusinessListData.getNormalList().get(position).getBranch_ImageLogo())
                    .placeholder(R.drawable.default_icon)
                    .into(mIcon);
            return view;
        }
    }
}
