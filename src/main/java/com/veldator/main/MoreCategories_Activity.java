/*
 * Shows a list of categories fetched from the server in the current app language and opens the
 * business list for a tapped category. onCreate picks the English or Arabic screen layout, then
 * init builds a progress dialog, picks the row layout and calls getData, which sends the request
 * and shows the dialog. JParser reports back through GetAllCategoriesHandler, which parses the
 * JSON into iData and then either builds the list with setData or shows a no-data toast. iData and
 * iListLayout_ID are shared state: the adapter reads rows and their layout from them, and item
 * clicks read the tapped model from iData.
 */
package com.veldator.main;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.veldator.R;
import com.veldator.business.BusinessList_Activity;
import com.veldator.main.model.Categories_Model;
import com.veldator.main.parser.Categories_Parser;
import com.veldator.utility.App_Text;
import com.veldator.utility.Application_Utility;
import com.veldator.utility.JParser;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONObject;

public class MoreCategories_Activity extends Activity implements View.OnClickListener{
    private ListView iList;
    private int iListLayout_ID;
    private ProgressDialog iProgressDialog;
    /**
     * Stays null until a successful response is parsed; setData and the adapter only run after
     * that, so they never read it as null.
     */
    private ArrayList<Categories_Model> iData = null;

    /** Handles the server response: 100 carries the result, 200 means the request failed. */
    Handler GetAllCategoriesHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == JParser.SUCCESS) {
                try {
                    // The localized no-data text is chosen before parsing so it is ready for the
                    // empty-list branch.
                    String mToastMessage = "";
                    switch (Application_Utility.getApplicationLanguage()){
                        case Application_Utility.Application_English_Lang:
                            mToastMessage = "No Data Found.";
                            break;
                        case Application_Utility.Application_Arabic_Lang:
                            mToastMessage = "لا توجد بيانات";
                            break;
                    }
                    // The raw response text arrives under the "Result" key of the message bundle;
                    // a bad JSON body or a parser failure drops into the catch and shows the
                    // generic error toast instead.
                    String mResult = (String) msg.getData().get("Result");
                    JSONObject jsonObj = new JSONObject(mResult);
                    iData = Categories_Parser.getModel(jsonObj);
                    // A non-empty list builds the screen; an empty list only shows the localized
                    // no-data toast and leaves the list view untouched.
                    if (iData.size() > 0) setData();
                    else {
                        Toast.makeText(MoreCategories_Activity.this, mToastMessage.toString(), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(MoreCategories_Activity.this, "Error Occured.", Toast.LENGTH_LONG).show();
                }
                // Placed after the try/catch so the dialog closes whether parsing succeeded or
                // threw.
                iProgressDialog.dismiss();
            } else if (msg.what == JParser.FAILD) {
                Toast.makeText(MoreCategories_Activity.this, "Error Occured.", Toast.LENGTH_LONG).show();
                iProgressDialog.dismiss();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both language layouts must contain catlist_list, because setData looks it up by that id
        // whichever one was loaded.
        switch (Application_Utility.getApplicationLanguage()) {
            case Application_Utility.Application_English_Lang:
                setContentView(R.layout.morecategories_activity_en);
                break;
            case Application_Utility.Application_Arabic_Lang:
                setContentView(R.layout.morecategories_activity_ar);
                break;
        }
        init();
    }

    /** This is the init method. */
    private void init(){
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
        // With cancel disabled, the back key cannot close the dialog; only the response handler
        // dismisses it.
        iProgressDialog.setCancelable(false);

        // The row layout id is read by MyAdapter's constructor and by getView, so it must be set
        // before any response can reach setData.
        switch (Application_Utility.getApplicationLanguage()) {
            case Application_Utility.Application_English_Lang:
                iListLayout_ID = R.layout.morecategories_raw_en;
                break;
            case Application_Utility.Application_Arabic_Lang:
                iListLayout_ID = R.layout.morecategories_raw_ar;
                break;
        }
        // Called last because getData shows iProgressDialog, which must already exist.
        getData();
    }

    /** This method is used to get data. */
    private void getData(){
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
            // The encoded language code forms the last path segment; for example "ar" encodes to
            // itself and ends the URL as "/ar".
            String url = String.format("http://www.catalog-service.example/getCategoriesAPI/%s",
                    URLEncoder.encode(lang.toString(), "UTF-8"));

            Application_Utility.debug(url.toString());
            JParser jParser = new JParser();
            // The handler is passed in so that JParser can report the outcome back to
            // GetAllCategoriesHandler as a message.
            jParser.getJSONFromUrl(GetAllCategoriesHandler, url);
            // The dialog is shown only after the request is issued; if building the URL throws,
            // the catch skips both lines and no dialog appears.
            iProgressDialog.show();
        } catch (Exception e) {
            // Do Nothing.
        }
    }

    /** This method is used to set the data. */
    private void setData(){
        iList = (ListView)findViewById(R.id.catlist_list);
        // The adapter is given iData itself, so the adapter's list, getView and the click listener
        // all read the same list.
        iList.setAdapter(new MyAdapter(this, iData));
        iList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The tapped row's position indexes iData directly, because the adapter shows that
                // list in the same order; the category ID, name and image are forwarded as extras.
                startActivity(new Intent(MoreCategories_Activity.this, BusinessList_Activity.class)
                        .putExtra("Category_ID", iData.get(position).getCategoryID())
                        .putExtra("Category_Name_EN", iData.get(position).getCategoryName())
                        .putExtra("Category_Name_AR", iData.get(position).getCategoryName())
                        .putExtra("Category_Icon", iData.get(position).getCategoryImage())
                );
            }
        });
    }

    // Create Adapter.
    class MyAdapter extends ArrayAdapter<Categories_Model> {
        /**
         * Holds the list passed to the constructor; getCount and getItem read it, while getView
         * reads the activity's iData, which setData passes in as this same list.
         */
        ArrayList<Categories_Model> mDataFeeds;
        Context context;
        private LayoutInflater mInflater;

        public MyAdapter(Context context, ArrayList<Categories_Model> mDataFeeds) {
            super(context, iListLayout_ID, mDataFeeds);
            this.context = context;
            this.mDataFeeds = mDataFeeds;
        }

        @Override
        public int getCount() {
            return mDataFeeds.size();
        }

        @Override
        public Categories_Model getItem(int position) {
            return mDataFeeds.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            mInflater = LayoutInflater.from(context);
            // A new row view is inflated from the language-specific row layout on each call.
            View view = mInflater.inflate(iListLayout_ID, null);

            /** Here we take the reference for display purposes. */
            App_Text mName = (App_Text) view.findViewById(R.id.cat_txt);
            final ImageView mIcon = (ImageView)view.findViewById(R.id.cat_img);

            mName.setText(iData.get(position).getCategoryName());

            // Picasso fetches the category image by its URL and shows default_icon in the view
            // while it loads.
            Picasso.with(MoreCategories_Activity.this)
                    .load(iData.get(position).getCategoryImage())
                    .placeholder(R.drawable.default_icon)
                    .into(mIcon);
            return view;
        }
    }

    /**
     * Present to satisfy View.OnClickListener; it performs no action.
     */
    @Override
    public void onClick(View view) {
    }
}
