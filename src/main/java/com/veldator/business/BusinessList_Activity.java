/*
 * Shows the businesses of one category near the user's location, with up to six featured
 * businesses as image tiles above a scrolling list. onCreate picks an English or Arabic layout,
 * init reads the category from the launching Intent and fills the header, and getData asks JParser
 * for the category's JSON while a progress dialog blocks the screen. The reply reaches
 * BusinessListDataHandler, which parses it with BusinessList_Parser into iBusinessListData and
 * calls setListView to fill the tiles and attach MyAdapter. Tapping a tile or a row opens
 * BusinessDetails_Activity with that business and the category name as shown; onClick, the row
 * listener and the adapter all read the shared iBusinessListData.
 */
package com.veldator.business;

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
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.veldator.R;
import com.veldator.business.model.BusinessList_Model;
import com.veldator.business.parser.BusinessList_Parser;
import com.veldator.utility.App_Text;
import com.veldator.utility.Application_Utility;
import com.veldator.utility.JParser;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * The activity is its own click listener, so one onClick routes all six featured tiles by view id.
 */
public class BusinessList_Activity extends Activity implements View.OnClickListener{
	// Views and Layouts
	private ListView iBusinessList;
	// RelativeLayout - Featured Images
	private RelativeLayout iBusinessFeaturedOne,iBusinessFeaturedTwo,iBusinessFeaturedThree,
	iBusinessFeaturedFour,iBusinessFeaturedFive,iBusinessFeaturedSix;
	// Category views
	private ImageView iCategoryIconView;
	/**
	 * Its text is read back as the "CatName" extra when a business is opened, so details get the
	 * category name in the current language.
	 */
	private App_Text iCategoryNameView;
	
	/**
	 * Only the data handler dismisses it, on SUCCESS or FAILD.
	 */
	private ProgressDialog iProgressDialog;
	// Category data
	private String iCategoryIcon,iCategoryName_EN,iCategoryName_AR,iCategoryID;
	/**
	 * Null until the handler parses a reply; setListView, onClick, the row listener and MyAdapter
	 * all read it after that.
	 */
	private BusinessList_Model iBusinessListData = null;
	// Row layout of the list, chosen by language
	private int iListLayout_ID;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is set before init because init looks up views by id in whichever layout is
		// current; a language matching neither constant sets no content view.
		switch (Application_Utility.getApplicationLanguage()) {
		case Application_Utility.Application_English_Lang:
			setContentView(R.layout.businesslist_activity_en);

			break;
		case Application_Utility.Application_Arabic_Lang:
			setContentView(R.layout.businesslist_activity_ar);
			break;
		}
		init();
	}// End onCreate method
	
	// initialize views
	private void init() {

		// Category_ID arrives as an int extra and is kept as text for the request URL; a missing
		// extra yields "0".
		iCategoryID = String.valueOf(getIntent().getIntExtra("Category_ID", 0));
		iCategoryIcon  = getIntent().getStringExtra("Category_Icon");
		iCategoryName_EN = getIntent().getStringExtra("Category_Name_EN");
		iCategoryName_AR = getIntent().getStringExtra("Category_Name_AR");
	
		iCategoryIconView = (ImageView) findViewById(R.id.businesslist_icon);
		
		iCategoryNameView = (App_Text) findViewById(R.id.businesslist_name);
		// The same language switch picks the list row layout, so the header and the rows use one
		// language.
		switch (Application_Utility.getApplicationLanguage()){
		case Application_Utility.Application_English_Lang:
			iCategoryNameView.setText(iCategoryName_EN);
			iListLayout_ID = R.layout.businesslist_raw_en;
			break;
		case Application_Utility.Application_Arabic_Lang:
			iCategoryNameView.setText(iCategoryName_AR);
			iListLayout_ID = R.layout.businesslist_raw_ar;
			break;
		}
		// Picasso loads the icon asynchronously and shows default_icon until the image arrives.
		Picasso.with(BusinessList_Activity.this)
		.load(iCategoryIcon.toString())
		.placeholder(R.drawable.default_icon)
		.into(iCategoryIconView);
		
		iBusinessFeaturedOne = (RelativeLayout) findViewById(R.id.blf_one_layout);
		iBusinessFeaturedTwo = (RelativeLayout) findViewById(R.id.blf_two_layout);
		iBusinessFeaturedThree = (RelativeLayout) findViewById(R.id.blf_three_layout);
		iBusinessFeaturedFour = (RelativeLayout) findViewById(R.id.blf_four_layout);
		iBusinessFeaturedFive = (RelativeLayout) findViewById(R.id.blf_five_layout);
		iBusinessFeaturedSix = (RelativeLayout) findViewById(R.id.blf_six_layout);
		// Listeners are attached before any data exists; taps are routed by view id in onClick.
		iBusinessFeaturedOne.setOnClickListener(this);
		iBusinessFeaturedTwo.setOnClickListener(this);
		iBusinessFeaturedThree.setOnClickListener(this);
		iBusinessFeaturedFour.setOnClickListener(this);
		iBusinessFeaturedFive.setOnClickListener(this);
		iBusinessFeaturedSix.setOnClickListener(this);
		iProgressDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
		iProgressDialog.setMessage("Please, wait");
		// Back presses cannot close the dialog, so the screen stays blocked until the handler
		// dismisses it.
		iProgressDialog.setCancelable(false);
		getData();
	}// End init method

	
	// Get data from server
	private void getData() {
		// A language matching neither constant leaves lang empty, which gives an empty first path
		// segment in the URL.
		String lang = "";
		switch (Application_Utility.getApplicationLanguage()) {
		case Application_Utility.Application_English_Lang:
			lang = "en";
			break;
		case Application_Utility.Application_Arabic_Lang:
			lang = "ar";
			break;
		}
		try {
			
			// Each value is URL-encoded before it is put into the path or query; latitude and
			// longitude are read from Application_Utility.LocationData at the moment of the call.
			String url = String.format("http://www.catalog.example/getBranchesOffersByCatAppUserAPI/%s/%s?latitude=%s&longitude=%s",
							URLEncoder.encode(lang.toString(), "UTF-8"),
							URLEncoder.encode(iCategoryID.toString(), "UTF-8"),
							URLEncoder.encode(String.valueOf(Application_Utility.LocationData.getLatitude()), "UTF-8"),
							URLEncoder.encode(String.valueOf(Application_Utility.LocationData.getLongitude()), "UTF-8")

							);
			
			Application_Utility.debug(url.toString());
			// JParser delivers its result later as a message to BusinessListDataHandler; the
			// dialog is shown only after the request starts, so an exception before this point
			// skips the dialog and shows the error toast instead.
			new JParser().getJSONFromUrl(BusinessListDataHandler, url);
			iProgressDialog.show();
		} catch (Exception ex) {
			Toast.makeText(BusinessList_Activity.this,
				"Error Occured.", Toast.LENGTH_LONG).show();
		}
	}// End getData method

	// Get data Handler
	Handler BusinessListDataHandler = new Handler() {
		// The Handler is created with the activity on the main thread, so handleMessage runs there
		// and may touch views directly. Message codes other than SUCCESS and FAILD are ignored.
		public void handleMessage(Message msg) {
			if (msg.what == JParser.SUCCESS) {
				try {
					// One language-specific message serves both the empty-lists case and the false
					// success flag.
					String mToastMessage = "";
					switch (Application_Utility.getApplicationLanguage()) {
					case Application_Utility.Application_English_Lang:
						mToastMessage = "No Data Found.";
						break;
					case Application_Utility.Application_Arabic_Lang:
						mToastMessage = "لا توجد بيانات";
						break;
					}
					// The raw JSON text arrives in the message bundle under "Result"; a malformed
					// body makes the JSONObject constructor throw, which lands in the catch below.
					String mResult = (String) msg.getData().get("Result");
					JSONObject jsonObj = new JSONObject(mResult);
					
					iBusinessListData = BusinessList_Parser.getModel(jsonObj);
					
					// Success with at least one non-empty list fills the screen; success with both
					// lists empty only shows the toast and stays; a false flag shows the toast and
					// closes the activity.
					if (iBusinessListData.getSuccess()) {
						if(!iBusinessListData.getNormalList().isEmpty() || !iBusinessListData.getFeatured().isEmpty()){
							setListView();
						}else{
							Toast.makeText(BusinessList_Activity.this,
									mToastMessage.toString(), Toast.LENGTH_LONG)
									.show();	
						}
					}else{
						Toast.makeText(BusinessList_Activity.this,
								mToastMessage.toString(), Toast.LENGTH_LONG)
								.show();
						finish();
					}
				} catch (Exception ex) {

					Toast.makeText(BusinessList_Activity.this,
							"Error Occured.", Toast.LENGTH_LONG)
							.show();
				}
				// Reached after both the normal path and the catch, so a parse error still
				// releases the screen.
				iProgressDialog.dismiss();
			} else if (msg.what == JParser.FAILD) {
				Toast.makeText(BusinessList_Activity.this,
						"Error Occured.", Toast.LENGTH_LONG).show();
				iProgressDialog.dismiss();
			}
		}
	};
	
	/**
	 * Set only by setListView; onClick checks it so the tiles do nothing before featured data is
	 * known.
	 */
	private boolean isFeaturedData = false;
	// Set data to ListView
	private void setListView() {
		// Setting Featured layout value
		if (iBusinessListData.getFeatured().isEmpty()) {
			Application_Utility.debug("Featured Business Not Found.");
			isFeaturedData = false;
		} else {
			isFeaturedData = true;
		}
		if(!isFeaturedData){
			// With no featured businesses the view relativeLayout3 is set to GONE, so its space
			// collapses.
			RelativeLayout mFeaturedLayout = (RelativeLayout) findViewById(R.id.relativeLayout3);
			mFeaturedLayout.setVisibility(View.GONE);
		}else{
			// These lookups return the same tile views found in init.
			RelativeLayout mOneLyout = (RelativeLayout) findViewById(R.id.blf_one_layout);
			RelativeLayout mTwoLyout = (RelativeLayout) findViewById(R.id.blf_two_layout);
			RelativeLayout mThreeLyout = (RelativeLayout) findViewById(R.id.blf_three_layout);
			RelativeLayout mFourLyout = (RelativeLayout) findViewById(R.id.blf_four_layout);
			RelativeLayout mFiveLyout = (RelativeLayout) findViewById(R.id.blf_five_layout);
			RelativeLayout mSixLyout = (RelativeLayout) findViewById(R.id.blf_six_layout);
			mOneLyout.setOnClickListener(this);
			mTwoLyout.setOnClickListener(this);
			mThreeLyout.setOnClickListener(this);
			mFourLyout.setOnClickListener(this);
			mFiveLyout.setOnClickListener(this);
			mSixLyout.setOnClickListener(this);
			ImageView mOne = (ImageView) findViewById(R.id.blf_one);
			ImageView mTwo = (ImageView) findViewById(R.id.blf_two);
			ImageView mThree = (ImageView) findViewById(R.id.blf_three);
			ImageView mFour = (ImageView) findViewById(R.id.blf_four);
			ImageView mFive = (ImageView) findViewById(R.id.blf_five);
			ImageView mSix = (ImageView) findViewById(R.id.blf_six);
			// The size decides how many tiles show: with 3 featured businesses, tiles four to six
			// go INVISIBLE and logos 0, 1 and 2 load into tiles one to three.
			switch (iBusinessListData.getFeatured().size()) {
			case 1:
				mOneLyout.setOnClickListener(this);
				// INVISIBLE keeps each slot's space so the visible tiles hold their places, and an
				// invisible view receives no taps, so onClick is not reached for a featured index
				// beyond the list.
				mTwoLyout.setVisibility(View.INVISIBLE);
				mThreeLyout.setVisibility(View.INVISIBLE);
				mFourLyout.setVisibility(View.INVISIBLE);
				mFiveLyout.setVisibility(View.INVISIBLE);
				mSixLyout.setVisibility(View.INVISIBLE);
				Picasso.with(BusinessList_Activity.this)
				.load(iBusinessListData.getFeatured().get(0).getBranch_ImageLogo())
				.placeholder(R.drawable.default_icon)
				.into(mOne);
				break;
			case 2:
				mOneLyout.setOnClickListener(this);
				mTwoLyout.setOnClickListener(this);
				mThreeLyout.setVisibility(View.INVISIBLE);
				mFourLyout.setVisibility(View.INVISIBLE);
				mFiveLyout.setVisibility(View.INVISIBLE);
				mSixLyout.setVisibility(View.INVISIBLE);
				Picasso.with(BusinessList_Activity.this)
				.load(iBusinessListData.getFeatured().get(0).getBranch_ImageLogo())
				.placeholder(R.drawable.default_icon)
				.into(mOne);
				Picasso.with(BusinessList_Activity.this)
				.load(iBusinessListData.getFeatured().get(1).getBranch_ImageLogo())
				.placeholder(R.drawable.default_icon)
				.into(mTwo);
				break;
			case 3:
				mOneLyout.setOnClickListener(this);
				mTwoLyout.setOnClickListener(this);
				mThreeLyout.setOnClickListener(this);
				mFourLyout.setVisibility(View.INVISIBLE);
				mFiveLyout.setVisibility(View.INVISIBLE);
				mSixLyout.setVisibility(View.INVISIBLE);
				Picasso.with(BusinessList_Activity.this)
				.load(iBusinessListData.getFeatured().get(0).getBranch_ImageLogo())
				.placeholder(R.drawable.default_icon)
				.into(mOne);
				Picasso.with(BusinessList_Activity.this)
				.load(iBusinessListData.getFeatured().get(1).getBranch_ImageLogo())
				.placeholder(R.drawable.default_icon)
				.into(mTwo);
				Picasso.with(BusinessList_Activity.this)
				.load(iBusinessListData.getFeatured().get(2).getBranch_ImageLogo())
				.placeholder(R.drawable.default_icon)
				.into(mThree);
				
				break;
			case 4:
				mOneLyout.setOnClickListener(this);
				mTwoLyout.setOnClickListener(this);
				mThreeLyout.setOnClickListener(this);
				mFourLyout.setOnClickListener(this);
				mFiveLyout.setVisibility(View.INVISIBLE);
				mSixLyout.setVisibility(View.INVISIBLE);
				Picasso.with(BusinessList_Activity.this)
				.load(iBusinessListData.getFeatured().get(0).getBranch_ImageLogo())
				.placeholder(R.drawable.default_icon)
				.into(mOne);
				Picasso.with(BusinessList_Activity.this)
				.load(iBusinessListData.getFeatured().get(1).getBranch_ImageLogo())
				.placeholder(R.drawable.default_icon)
				.into(mTwo);
				Picasso.with(BusinessList_Activity.this)
				.load(iBusinessListData.getFeatured().get(2).getBranch_ImageLogo())
				.placeholder(R.drawable.default_icon)
				.into(mThree);
				Picasso.with(BusinessList_Activity.this)
				.load(iBusinessListData.getFeatured().get(3).getBranch_ImageLogo())
				.placeholder(R.drawable.default_icon)
				.into(mFour);
				
				break;
			case 5:
				mOneLyout.setOnClickListener(this);
				mTwoLyout.setOnClickListener(this);
				mThreeLyout.setOnClickListener(this);
				mFourLyout.setOnClickListener(this);
				mFiveLyout.setOnClickListener(this);
				mSixLyout.setVisibility(View.INVISIBLE);
				Picasso.with(BusinessList_Activity.this)
				.load(iBusinessListData.getFeatured().get(0).getBranch_ImageLogo())
				.placeholder(R.drawable.default_icon)
				.into(mOne);
				Picasso.with(BusinessList_Activity.this)
				.load(iBusinessListData.getFeatured().get(1).getBranch_ImageLogo())
				.placeholder(R.drawable.default_icon)
				.into(mTwo);
				Picasso.with(BusinessList_Activity.this)
				.load(iBusinessListData.getFeatured().get(2).getBranch_ImageLogo())
				.placeholder(R.drawable.default_icon)
				.into(mThree);
				Picasso.with(BusinessList_Activity.this)
				.load(iBusinessListData.getFeatured().get(3).getBranch_ImageLogo())
				.placeholder(R.drawable.default_icon)
				.into(mFour);
				Picasso.with(BusinessList_Activity.this)
				.load(iBusinessListData.getFeatured().get(4).getBranch_ImageLogo())
				.placeholder(R.drawable.default_icon)
				.into(mFive);
				
				break;
		
			case 6:
				mOneLyout.setOnClickListener(this);
				mTwoLyout.setOnClickListener(this);
				mThreeLyout.setOnClickListener(this);
				mFourLyout.setOnClickListener(this);
				mFiveLyout.setOnClickListener(this);
				mSixLyout.setOnClickListener(this);
				Picasso.with(BusinessList_Activity.this)
				.load(iBusinessListData.getFeatured().get(0).getBranch_ImageLogo())
				.placeholder(R.drawable.default_icon)
				.into(mOne);
				Picasso.with(BusinessList_Activity.this)
				.load(iBusinessListData.getFeatured().get(1).getBranch_ImageLogo())
				.placeholder(R.drawable.default_icon)
				.into(mTwo);
				Picasso.with(BusinessList_Activity.this)
				.load(iBusinessListData.getFeatured().get(2).getBranch_ImageLogo())
				.placeholder(R.drawable.default_icon)
				.into(mThree);
				Picasso.with(BusinessList_Activity.this)
				.load(iBusinessListData.getFeatured().get(3).getBranch_ImageLogo())
				.placeholder(R.drawable.default_icon)
				.into(mFour);
				Picasso.with(BusinessList_Activity.this)
				.load(iBusinessListData.getFeatured().get(4).getBranch_ImageLogo())
				.placeholder(R.drawable.default_icon)
				.into(mFive);
				Picasso.with(BusinessList_Activity.this)
				.load(iBusinessListData.getFeatured().get(5).getBranch_ImageLogo())
				.placeholder(R.drawable.default_icon)
				.into(mSix);
				
				break;
			}
		}
		// The list shows only getNormalList; featured businesses appear only in the tiles.
		iBusinessList = (ListView) findViewById(R.id.businesslist_list);
		iBusinessList.setAdapter(new MyAdapter(this,
				iBusinessListData.getNormalList()));
		iBusinessList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes getNormalList, the same list MyAdapter shows, so the tapped row
				// and the opened business match.
				startActivity(new Intent(BusinessList_Activity.this,BusinessDetails_Activity.class)
				.putExtra("BusinessDetails", iBusinessListData.getNormalList().get(position))
				.putExtra("CatName", iCategoryNameView.getText().toString()));
			}
		});
	}// End setListView method
	@Override
	public void onClick(View v) {
		// The featured tiles open nothing until featured businesses have come.
		if (!isFeaturedData) {
			return;
		}
		// Each tile id maps to a fixed featured index, tile one to index 0 through tile six to
		// index 5, matching the order in which setListView loaded the logos.
		switch (v.getId())
		{
		case R.id.blf_one_layout:
			startActivity(new Intent(this,BusinessDetails_Activity.class)
			.putExtra("BusinessDetails", iBusinessListData.getFeatured().get(0))
			.putExtra("CatName", iCategoryNameView.getText().toString()));
			break;
		case R.id.blf_two_layout:
			startActivity(new Intent(this,BusinessDetails_Activity.class)
			.putExtra("BusinessDetails", iBusinessListData.getFeatured().get(1))
			.putExtra("CatName", iCategoryNameView.getText().toString()));
			break;
		case R.id.blf_three_layout:
			startActivity(new Intent(this,BusinessDetails_Activity.class)
			.putExtra("BusinessDetails", iBusinessListData.getFeatured().get(2))
			.putExtra("CatName", iCategoryNameView.getText().toString()));
			break;
		case R.id.blf_four_layout:	
			startActivity(new Intent(this,BusinessDetails_Activity.class)
			.putExtra("BusinessDetails", iBusinessListData.getFeatured().get(3))
			.putExtra("CatName", iCategoryNameView.getText().toString()));
			break;
		case R.id.blf_five_layout:
			startActivity(new Intent(this,BusinessDetails_Activity.class)			
			.putExtra("BusinessDetails", iBusinessListData.getFeatured().get(4))
			.putExtra("CatName", iCategoryNameView.getText().toString()));
			break;	
		case R.id.blf_six_layout:
			startActivity(new Intent(this,BusinessDetails_Activity.class)
			.putExtra("BusinessDetails", iBusinessListData.getFeatured().get(5))
			.putExtra("CatName", iCategoryNameView.getText().toString()));
			break;	
		}
	}
	
	/**
	 * Fills the normal list, one row per business, using the language-specific row layout in
	 * iListLayout_ID.
	 */
	class MyAdapter extends ArrayAdapter<BusinessList_Model.BusinesslList> {
		Context context;
		ArrayList<BusinessList_Model.BusinesslList> mDataFeeds;
		private LayoutInflater mInflater;

		public MyAdapter(Context ctx,
				ArrayList<BusinessList_Model.BusinesslList> mdatafeeds) {

			// iListLayout_ID is already set here because init runs before the handler can call
			// setListView.
			super(ctx, iListLayout_ID, mdatafeeds);
			this.context = ctx;
			this.mDataFeeds = mdatafeeds;
		}

		@Override
		public int getCount() {

			// The count comes from the list passed in, which is the same list getView reads
			// through iBusinessListData.
			return mDataFeeds.size();
		}

		@Override
		public BusinessList_Model.BusinesslList getItem(int position) {

			return mDataFeeds.get(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// Each call inflates a fresh row with no parent instead of reusing convertView.
			mInflater = LayoutInflater.from(context);
			View view = mInflater.inflate(iListLayout_ID, null);

			App_Text mName = (App_Text) view.findViewById(R.id.listbusinessname);
			App_Text mAdress = (App_Text) view.findViewById(R.id.listbusiness_address);
			App_Text mDistance = (App_Text) view.findViewById(R.id.businesslist_distance);
			App_Text mRating = (App_Text) view.findViewById(R.id.businesslist_rate);
			ImageView mIcon = (ImageView) view.findViewById(R.id.businesslist_icon);
			mName.setText(iBusinessListData.getNormalList().get(position).getBranch_Name());
			mAdress.setText(iBusinessListData.getNormalList().get(position).getBranch_Address());
			// The distance is shown as received, with " km" appended and no conversion.
			mDistance.setText(iBusinessListData.getNormalList().get(position).getBranch_Distance()+" km");
			// Rating out of 5 shown as a percentage
			int mRatePercentage = (int) ((Float.parseFloat(iBusinessListData.getNormalList().get(position).getBranch_Rating()) / 5f) * 100f);
			mRating.setText(String.valueOf(mRatePercentage)+" %");
			
			// The logo loads asynchronously, with default_icon shown until it arrives.
			Picasso.with(BusinessList_Activity.this)
			.load(iBusinessListData.getNormalList().get(position).getBranch_ImageLogo())
			.placeholder(R.drawable.default_icon)
			.into(mIcon);
			return view;
		}

	}// End MyAdapter class
}
