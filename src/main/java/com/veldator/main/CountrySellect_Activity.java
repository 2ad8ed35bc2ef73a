/*
 * Lets the user pick a country and then a city from server-supplied lists, geocodes the text
 * "country, city" and returns a Location_Model to the calling activity under the extra key
 * "Result" with RESULT_OK. onCreate picks the layout by language and calls init, which wires the
 * three buttons and two popups and requests the country list. GetCountriesHandler fills
 * iCountriesData; choosing a country in its popup requests that country's cities, which
 * GetCitiesHandler stores in iCitiesData. Two flags gate the steps: the city popup opens only
 * after a country is chosen, and the done button needs both. One progress dialog is shown for each
 * request and dismissed by the handler that receives the reply.
 */
package com.veldator.main;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.veldator.R;
import com.veldator.utility.App_Text;
import com.veldator.utility.Application_Utility;
import com.veldator.utility.JParser;
import com.veldator.utility.URLs;
import com.veldator.utility.model.Cities_Model;
import com.veldator.utility.model.Country_Model;
import com.veldator.utility.model.Location_Model;
import com.veldator.utility.parser.Cities_Setter;
import com.veldator.utility.parser.Country_Setter;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CountrySellect_Activity extends Activity implements android.view.View.OnClickListener {

	private RelativeLayout iCountriesButton,iCitiesButton,iDoneButton;
	private App_Text iCountryTXT,iCityTXT;
	
	/**
	 * A new country choice sets the first flag and clears the second, so a city chosen for an
	 * earlier country can never be sent with a new one.
	 */
	private boolean isCountrySellected,isCitySellected; 
	/**
	 * Shared by both requests and not cancelable, so the screen stays blocked until a handler
	 * dismisses it on SUCCESS or FAILD.
	 */
	private ProgressDialog iProgressDialog;
	
	/**
	 * Start empty so a popup opened before any reply shows an empty list; the handlers replace
	 * these lists whole rather than filling them in place.
	 */
	private ArrayList<Country_Model> iCountriesData = new ArrayList<Country_Model>(); 
	private ArrayList<Cities_Model> iCitiesData = new ArrayList<Cities_Model>(); 
	
	private LayoutInflater iCountryInflater = null;
	private View iCountryView = null;
	public PopupWindow iCountryWindow = null;
	private LayoutInflater iCityInflater = null;
	private View iCityView = null;
	public PopupWindow iCityWindow = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 0 = English, 1 = Arabic
		switch(Application_Utility.getApplicationLanguage())
		{
		case Application_Utility.Application_English_Lang:
			setContentView(R.layout.countrysellect_activity_en);
			break;
		case Application_Utility.Application_Arabic_Lang:
			setContentView(R.layout.countrysellect_activity_ar);
			break;
		}
		// Called after setContentView, because the findViewById calls in init need the layout in
		// place.
		init(); 
	}

	private void init() {
		iProgressDialog = new ProgressDialog(this,ProgressDialog.THEME_HOLO_LIGHT);
		iProgressDialog.setMessage("Please, wait");
		iProgressDialog.setCancelable(false);
		iCountriesButton = (RelativeLayout) findViewById(R.id.country);
		iCountriesButton.setOnClickListener(this);
		iCitiesButton = (RelativeLayout) findViewById(R.id.city);
		iCitiesButton.setOnClickListener(this);
		iDoneButton = (RelativeLayout) findViewById(R.id.getlocation);
		iDoneButton.setOnClickListener(this);
		
		iCountryTXT = (App_Text) findViewById(R.id.country_txt);
		iCityTXT = (App_Text) findViewById(R.id.city_txt);
		
		iCountryInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		// The popup layout is inflated twice so the country and city windows each have their own
		// list view, adapter and item listener.
		iCountryView = iCountryInflater.inflate(R.layout.country_city_popup, null);
		iCountryWindow = new PopupWindow(iCountryView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		iCountryWindow.setOutsideTouchable(true);
		iCountryWindow.setFocusable(true); 
		// A background drawable is set so that outside touches and back presses dismiss the
		// focusable popup.
		iCountryWindow.setBackgroundDrawable(new BitmapDrawable());
		
		iCityInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		iCityView = iCityInflater.inflate(R.layout.country_city_popup, null);
		iCityWindow = new PopupWindow(iCityView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		iCityWindow.setOutsideTouchable(true);
		iCityWindow.setFocusable(true); 
		iCityWindow.setBackgroundDrawable(new BitmapDrawable());
		
		
		isCountrySellected = false;	
		isCitySellected = false;
		
		//Getting all Countries Data
		getCountryData();
		
	}
	
	/**
	 * The switch holds only a default case, so the same request runs for every language. The reply
	 * comes back through GetCountriesHandler; if building the URL or starting the request throws,
	 * the exception is swallowed and the dialog is not shown.
	 */
	private void getCountryData() {
		switch(Application_Utility.getApplicationLanguage())
		{
		default:	
			try
			{ 
				String url = String.format(URLs.GetAllCountries);
				Application_Utility.debug(url.toString());				
				new JParser().getJSONFromUrl(GetCountriesHandler, url);
				iProgressDialog.show();
			}
			catch (Exception e) { }
			break; 
		}
	}
	
	private void getCityData(int aCountryID) {
		switch(Application_Utility.getApplicationLanguage())
		{  
		default:	
			try
			{
				// The id is encoded and put into the URL template; for id 12 the string "12" fills
				// the template's placeholder. The reply goes to GetCitiesHandler.
				String url = String.format(URLs.GetCitiesBelongToCountry,URLEncoder.encode(String.valueOf(aCountryID), "UTF-8")); 
				Application_Utility.debug(url.toString());				
				new JParser().getJSONFromUrl(GetCitiesHandler, url);
				iProgressDialog.show();
			}
			catch (Exception e) { } 
			break;  
		}
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) { 
		case R.id.country:
			
			{
				iCountryWindow.setAnimationStyle(R.style.AnimationPopup);
				// The item listener and adapter are set anew on every opening, over iCountriesData
				// as it stands at that moment, so countries that arrive later show the next time
				// the popup opens.
				iCountryWindow.showAtLocation((View) findViewById(R.id.country), Gravity.CENTER, 0, 0);  
				ListView mListView = (ListView) iCountryView.findViewById(R.id.country_city_popuplist);
				mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// Choosing a country starts the city request and clears the city chosen before.
						// iCitiesData is replaced only when GetCitiesHandler receives code 100.
						isCountrySellected = true; 
						isCitySellected = false;
						iCityTXT.setText("");
						// position indexes iCountriesData, the list the adapter was given when
						// this popup was opened.
						iCountryTXT.setText(iCountriesData.get(position).getCountryName());
						getCityData(iCountriesData.get(position).getCountryID());
						iCountryWindow.dismiss();
					}	
				 });
				mListView.setAdapter(new CountriesListAdapter(this, iCountriesData));
			}  
			break;
		case R.id.city:
			
			if(isCountrySellected)
			{
				iCityWindow.setAnimationStyle(R.style.AnimationPopup);
				// Anchored on the country view; with centered gravity and a full-screen size the
				// anchor only supplies the window to attach to.
				iCityWindow.showAtLocation((View) findViewById(R.id.country), Gravity.CENTER, 0, 0);
				ListView mListView = (ListView) iCityView.findViewById(R.id.country_city_popuplist);
				mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						isCitySellected = true;
						iCityTXT.setText(iCitiesData.get(position).getCityName());
						iCityWindow.dismiss();
					}	
				 });
				mListView.setAdapter(new CitiesListAdapter(this, iCitiesData));
			}else {
				switch(Application_Utility.getApplicationLanguage())
				{
					case Application_Utility.Application_English_Lang:
						Toast.makeText(this, "Sellect country first", Toast.LENGTH_LONG).show();
						break;
					case Application_Utility.Application_Arabic_Lang:
						Toast.makeText(this, "اختر الدولة اولا", Toast.LENGTH_LONG).show();
						break;
				}
			}
			 
			break;
		case R.id.getlocation:
			
			// Geocoding runs only with both a country and a city chosen; otherwise a
			// language-specific toast asks for a location.
			if(isCountrySellected && isCitySellected)
			{					 
					Geocoder coder = new Geocoder(this);
					try {
						// The query joins country then city, so a choice of country "A" and city
						// "B" is looked up as "A, B", with up to five matches asked for and only
						// the first used.
						List<Address> address = coder.getFromLocationName(iCountryTXT.getText()+", "+iCityTXT.getText(), 5);
						if (address == null) {
						    return;
						}
						// An empty result list makes get(0) throw, which lands in the catch below
						// and shows the same toast as a geocoder failure.
						Address location = address.get(0);
						Application_Utility.debug(location.getLatitude()+", "+location.getLongitude());
						 
						Location_Model mLocationModel = new Location_Model();
						mLocationModel.setLatitude(location.getLatitude());
						mLocationModel.setLongitude(location.getLongitude());
						mLocationModel.setCountryName(iCountryTXT.getText().toString());
						mLocationModel.setCitName(iCityTXT.getText().toString());
						// The city text also serves as the address name, since no street-level
						// address is chosen here.
						mLocationModel.setAddressName(iCityTXT.getText().toString());
						Intent returnIntent = new Intent();
						// putExtra accepts this model only as a Serializable or Parcelable, so
						// Location_Model must implement one; the caller reads it back under
						// "Result".
						returnIntent.putExtra("Result",mLocationModel);
						setResult(RESULT_OK, returnIntent); 
						finish();
					} catch (Exception e) {
						switch(Application_Utility.getApplicationLanguage())
						{
							case Application_Utility.Application_English_Lang:
								Toast.makeText(this, "Location not detected !", Toast.LENGTH_LONG).show();
								break;
							case Application_Utility.Application_Arabic_Lang:
								Toast.makeText(this, "مكانك غير محدد !", Toast.LENGTH_LONG).show();
								break;
						}
					}  
					 
			}else {
				switch(Application_Utility.getApplicationLanguage())
				{
					case Application_Utility.Application_English_Lang:
						Toast.makeText(this, "Sellect your location", Toast.LENGTH_LONG).show();
						break;
					case Application_Utility.Application_Arabic_Lang:
						Toast.makeText(this, "اختار مكانك اولا", Toast.LENGTH_LONG).show();
						break;
				}
			}
			
			break;
		}
	}
	
	// 100 = request succeeded, 200 = request failed
	Handler GetCountriesHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) { 
			// The reply text sits under the "Result" key of the message bundle and is parsed here;
			// Country_Setter's list then replaces iCountriesData.
			if (msg.what == JParser.SUCCESS) {
				try {
						String mResult = (String) msg.getData().get("Result");
						JSONObject jsonObj = new JSONObject(mResult);
						iCountriesData = Country_Setter.getModel(jsonObj); 
						// A non-empty list needs no action here; it is shown the next time the
						// country popup opens.
						if(iCountriesData!=null && iCountriesData.size()>0) {
							 
						} else {
							switch (Application_Utility
									.getApplicationLanguage()) {
							case Application_Utility.Application_English_Lang:
								Toast.makeText(CountrySellect_Activity.this,
										"Data not found", Toast.LENGTH_LONG).show();
								break;
							case Application_Utility.Application_Arabic_Lang:
								Toast.makeText(CountrySellect_Activity.this,
										"لا توجد بيانات", Toast.LENGTH_LONG)
										.show();
								break;
							}
						}
						
					 
				} catch (Exception e) { 
					switch (Application_Utility.getApplicationLanguage()) {
					case Application_Utility.Application_English_Lang:
						Toast.makeText(CountrySellect_Activity.this,
								"Data not found", Toast.LENGTH_LONG).show();
						break;
					case Application_Utility.Application_Arabic_Lang:
						Toast.makeText(CountrySellect_Activity.this,
								"لا توجد بيانات", Toast.LENGTH_LONG)
								.show();
						break;
					}
				}
				iProgressDialog.dismiss();
			}else if(msg.what == JParser.FAILD) {
				switch (Application_Utility
						.getApplicationLanguage()) {
				case Application_Utility.Application_English_Lang:
					Toast.makeText(CountrySellect_Activity.this,
							"Data not found", Toast.LENGTH_LONG).show();
					break;
				case Application_Utility.Application_Arabic_Lang:
					Toast.makeText(CountrySellect_Activity.this,
							"لا توجد بيانات", Toast.LENGTH_LONG)
							.show();
					break;
				}
				iProgressDialog.dismiss();
			} 
		};
	};
	
	/**
	 * Mirrors GetCountriesHandler for cities. When the reply cannot be parsed, iCitiesData keeps
	 * the cities of the previously chosen country.
	 */
	Handler GetCitiesHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) { 
			if (msg.what == JParser.SUCCESS) {
				try {
						String mResult = (String) msg.getData().get("Result");
						JSONObject jsonObj = new JSONObject(mResult);
						iCitiesData = Cities_Setter.getModel(jsonObj); 
						if(iCitiesData!=null && iCitiesData.size()>0) {
							
						} else {
							switch (Application_Utility
									.getApplicationLanguage()) {
							case Application_Utility.Application_English_Lang:
								Toast.makeText(CountrySellect_Activity.this,
										"Data not found", Toast.LENGTH_LONG).show();
								break;
							case Application_Utility.Application_Arabic_Lang:
								Toast.makeText(CountrySellect_Activity.this,
										"لا توجد بيانات", Toast.LENGTH_LONG)
										.show();
								break;
							}
						}
						
					 
				} catch (Exception e) { 
					switch (Application_Utility.getApplicationLanguage()) {
					case Application_Utility.Application_English_Lang:
						Toast.makeText(CountrySellect_Activity.this,
								"Data not found", Toast.LENGTH_LONG).show();
						break;
					case Application_Utility.Application_Arabic_Lang:
						Toast.makeText(CountrySellect_Activity.this,
								"لا توجد بيانات", Toast.LENGTH_LONG)
								.show();
						break;
					}
				}
				iProgressDialog.dismiss();
			}else if(msg.what == JParser.FAILD) {
				switch (Application_Utility
						.getApplicationLanguage()) {
				case Application_Utility.Application_English_Lang:
					Toast.makeText(CountrySellect_Activity.this,
							"Data not found", Toast.LENGTH_LONG).show();
					break;
				case Application_Utility.Application_Arabic_Lang:
					Toast.makeText(CountrySellect_Activity.this,
							"لا توجد بيانات", Toast.LENGTH_LONG)
							.show();
					break;
				}
				iProgressDialog.dismiss();
			} 
		};
	};

	/**
	 * Rows are built by getView below, not from the layout id passed to super; each call inflates
	 * a new row, ignores convertView and shows the city name.
	 */
	class CitiesListAdapter extends ArrayAdapter<Cities_Model> {
	    private LayoutInflater mInflater;
	    ArrayList<Cities_Model> mDataFeeds;
	    Context context;

	    public CitiesListAdapter(Context context,
	            ArrayList<Cities_Model> mDataFeeds) {
	        super(context, R.layout.country_city_popup, mDataFeeds);
	        this.context = context;
	        this.mDataFeeds = mDataFeeds;
	    }

	    @Override
	    public int getCount() {
	        // Counts the list passed in at construction; when a handler later replaces the
	        // activity's field, this adapter keeps the old list.
	        return mDataFeeds.size();
	    }

	    @Override
	    public Cities_Model getItem(int position) {
	        return mDataFeeds.get(position);
	    }
	    
	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) {

	        mInflater = LayoutInflater.from(context);
	        View view = mInflater.inflate(R.layout.country_city_popup_raw, null);
	        App_Text mText = (App_Text) view.findViewById(R.id.country_city_popupraw_text);
	        mText.setText(mDataFeeds.get(position).getCityName());
	        
	        return view;
	         
	    } 
	    
	    
	}
	
	/**
	 * Same as CitiesListAdapter but over Country_Model, each row showing the country name.
	 */
	class CountriesListAdapter extends ArrayAdapter<Country_Model> {
	    private LayoutInflater mInflater;
	    ArrayList<Country_Model> mDataFeeds;
	    Context context;

	    public CountriesListAdapter(Context context,
	            ArrayList<Country_Model> mDataFeeds) {
	        super(context, R.layout.country_city_popup, mDataFeeds);
	        this.context = context;
	        this.mDataFeeds = mDataFeeds;
	    }

	    @Override
	    public int getCount() {
	        return mDataFeeds.size();
	    }

	    @Override
	    public Country_Model getItem(int position) {
	        return mDataFeeds.get(position);
	    }
	    
	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) {

	        mInflater = LayoutInflater.from(context);
	        View view = mInflater.inflate(R.layout.country_city_popup_raw, null);
	        App_Text mText = (App_Text) view.findViewById(R.id.country_city_popupraw_text);
	        // Each row shows only the name; the id used for the city request is read from
	        // iCountriesData by position in the click listener.
	        mText.setText(mDataFeeds.get(position).getCountryName());
	        
	        return view;
	         
	    } 
	}
	
	
}
