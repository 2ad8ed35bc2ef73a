/*
 * Shows the special offers handed to this screen through the launching Intent under "Data" and
 * lets the user redeem each one once. Tapping a row whose marker in iOfferUsed is still "-" builds
 * a request path from that offer's ID and the first signed-in user's ID, passes it to JParser
 * together with UseOffeHandler, and shows a modal progress dialog. When the handler gets a
 * successful reply, it stores the returned use code at the tapped position, rebuilds the adapter
 * so the row shows the code, and lowers the user's offer count. iData and iOfferUsed are parallel
 * lists indexed by row position, and MyAdapter reads both.
 */
package com.veldator.business;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.veldator.R;
import com.veldator.business.model.BusinessList_Model.SpecialOffers;
import com.veldator.business.model.UseOffers_Model;
import com.veldator.business.parser.UserOffer_Setter;
import com.veldator.utility.App_Text;
import com.veldator.utility.Application_Utility;
import com.veldator.utility.JParser;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONObject;

public class SpecialOffers_Activity extends Activity implements OnClickListener {

	/************************************************************************************************************************************
	 * Declaration
	 ***********************************************************************************************************************************/

	// Layout
	private int iListLayout_ID;
	// Activity Data
	private ListView iBusinessList;
	/**
	 * Offers received from the Intent; a list row's position indexes this list and iOfferUsed
	 * alike.
	 */
	private ArrayList<SpecialOffers> iData = null;
	/**
	 * One entry per offer: "-" means not used yet, and after a successful use it holds "Offer
	 * ID:\n" plus the code; each row displays it and the click listener tests it.
	 */
	private ArrayList<String> iOfferUsed = new ArrayList<String>();
	/**
	 * Row of the latest tap whose request is pending; the handler writes the use code at this
	 * index, so a second tap before the reply would move it.
	 */
	private int iOfferPressPosition;
	/**
	 * Built once in init and reused for every tap; shown when a request starts and dismissed when
	 * the handler gets JParser.SUCCESS or JParser.FAILD.
	 */
	private ProgressDialog iProgressDialog;

	/************************************************************************************************************************************
	 * Override Methods
	 ***********************************************************************************************************************************/

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Picks the English or Arabic screen layout; init must run after this because it looks up
		// specialoffers_list inside the chosen layout.
		switch (Application_Utility.getApplicationLanguage()) {
		case Application_Utility.Application_English_Lang:
			setContentView(R.layout.specialoffers_activity_en);
			break;
		case Application_Utility.Application_Arabic_Lang:
			setContentView(R.layout.specialoffers_activity_ar);
			break;
		}
		init();
	}

	@Override
	public void onClick(View v) {
	}

	/************************************************************************************************************************************
	 * Initial Methods
	 ***********************************************************************************************************************************/

	private void init() {
		// The extras must hold the "Data" list; one "-" is added per offer, so 3 offers give ["-",
		// "-", "-"] and both lists share the same indices.
		iData = (ArrayList<SpecialOffers>) getIntent().getExtras().get("Data");
		for (int i = 0; i < iData.size(); i++) {
			iOfferUsed.add("-");
		}
		// The row layout ID is set here, before the adapter is built below, because MyAdapter's
		// constructor and getView both inflate from it.
		switch (Application_Utility.getApplicationLanguage()) {
		case Application_Utility.Application_English_Lang:
			iListLayout_ID = R.layout.specialoffers_raw_en;
			break;
		case Application_Utility.Application_Arabic_Lang:
			iListLayout_ID = R.layout.specialoffers_raw_ar;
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

		// Not cancelable, so the user cannot dismiss it and tap again while a request is still
		// running.
		iProgressDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
		iProgressDialog.setMessage(mProgressMessage);
		iProgressDialog.setCancelable(false);

		iBusinessList = (ListView) findViewById(R.id.specialoffers_list);
		iBusinessList.setAdapter(new MyAdapter(this, iData));
		iBusinessList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Only rows still marked "-" start a request; a row that already holds a use code
				// shows the "cannot use again" toast.
				if (iOfferUsed.get(position).toString().equalsIgnoreCase("-")) {
					String mURL = "";
					try {
						// Two path segments, each URL-encoded as UTF-8: the tapped offer's ID,
						// then the User_ID of the first UserSignInData entry, so offer 12 and user
						// 7 end in "/12/7".
						mURL = String
								.format("http://api.deals-service.example/useSpecialOfferAppUserAPI/%s/%s",
										URLEncoder
												.encode(String
														.valueOf(iData
																.get(position)
																.getSpecialOffers_ID()),
														"UTF-8"),
										URLEncoder
												.encode(String
														.valueOf(Application_Utility.UserSignInData
																.get(0)
																.getUser_ID()),
														"UTF-8"));

						Application_Utility.debug(mURL.toString());
						new JParser()
								.getJSONFromUrl(UseOffeHandler, mURL);
						// The dialog is shown and the tapped position recorded right after the
						// request starts; the handler depends on both.
						iProgressDialog.show();
						iOfferPressPosition = position;
					} catch (Exception e) {
					}
				} else {
					// Branch for a row already used; the toast text follows the application
					// language.
					String mMessage = " ";
					switch (Application_Utility.getApplicationLanguage()) {
					case Application_Utility.Application_English_Lang:
						mMessage = "You Cannot Use Offer Again.";
						break;
					case Application_Utility.Application_Arabic_Lang:
						mMessage = "لا تستطيع ان تستخدم العرض مرة اخرى";
						break;
					}
					Toast.makeText(SpecialOffers_Activity.this, mMessage,
							Toast.LENGTH_LONG).show();
				}
			}
		});
	}

	/**
	 * Attaches a new adapter over iData so every row is drawn again and picks up the changed
	 * iOfferUsed entry.
	 */
	private void resetList() {
		iBusinessList = (ListView) findViewById(R.id.specialoffers_list);
		iBusinessList.setAdapter(new MyAdapter(this, iData));
	}

	/************************************************************************************************************************************
	 * UseOffeHandler
	 ***********************************************************************************************************************************/

	Handler UseOffeHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			// On SUCCESS the "Result" string is parsed as JSON and mapped through
			// UserOffer_Setter; any exception in that chain shows a generic error toast instead.
			if (msg.what == JParser.SUCCESS) {
				try {
					String mResult = (String) msg.getData().get("Result");
					JSONObject jsonObj = new JSONObject(mResult);
					UseOffers_Model mData = UserOffer_Setter
							.getModel(jsonObj);
					if (mData.getSuccess()) {
						// For a use code of 4821 the row shows "Offer ID:" and "4821" on the next
						// line, and because the entry is no longer "-" further taps only show the
						// toast.
						iOfferUsed.set(iOfferPressPosition, "Offer ID:\n"
								+ String.valueOf(mData.getUseCode()));
						resetList();
						// The count is lowered only while it is above zero, so this step never
						// takes it below 0.
						if (Application_Utility.UserSignInData
								.get(0).getUser_Offer_Count() > 0) {
							Application_Utility.UserSignInData
									.get(0)
									.setUser_Offer_Count(
											Application_Utility.UserSignInData
													.get(0)
													.getUser_Offer_Count() - 1);
						}

					} else {
						// On a refused use the server's message is shown and the row stays "-", so
						// the user can tap it again.
						Toast.makeText(SpecialOffers_Activity.this,
								mData.getMessage().toString(),
								Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
					Toast.makeText(
							SpecialOffers_Activity.this,
							"Error Occured.", Toast.LENGTH_LONG).show();
				}
				// Dismissed after either outcome of parsing, so the dialog closes even when the
				// reply cannot be read.
				iProgressDialog.dismiss();
			} else if (msg.what == JParser.FAILD) {
				Toast.makeText(SpecialOffers_Activity.this,
						"Error Occured.",
						Toast.LENGTH_LONG).show();

				iProgressDialog.dismiss();
			}
		}
	};

	/************************************************************************************************************************************
	 * ListAdapater
	 ***********************************************************************************************************************************/

	class MyAdapter extends ArrayAdapter<SpecialOffers> {

		Context context;
		ArrayList<SpecialOffers> mDataFeeds;
		private LayoutInflater mInflater;

		/**
		 * Passes iListLayout_ID to ArrayAdapter; it is only built after init has set that ID.
		 */
		public MyAdapter(Context context,
				ArrayList<SpecialOffers> mDataFeeds) {
			super(context, iListLayout_ID, mDataFeeds);
			this.context = context;
			this.mDataFeeds = mDataFeeds;
		}

		@Override
		public int getCount() {
			return mDataFeeds.size();
		}

		@Override
		public SpecialOffers getItem(int position) {
			return mDataFeeds.get(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// Each call inflates a fresh row from iListLayout_ID and fills it from the outer
			// lists.
			mInflater = LayoutInflater.from(context);
			View v = mInflater.inflate(iListLayout_ID, null);

			App_Text mOffer = (App_Text) v
					.findViewById(R.id.specialoffer_count);
			App_Text mDesc = (App_Text) v.findViewById(R.id.specialoffer_desc);
			App_Text mID = (App_Text) v.findViewById(R.id.offerused_id);
			ImageView view = (ImageView) v.findViewById(R.id.specialoffer_icon);

			// Reads iData and iOfferUsed by position rather than mDataFeeds; every instance is
			// built over iData, so both hold the same items. A discount of 15 shows as "15%".
			mOffer.setText(String.valueOf(iData.get(position)
					.getSpecialOffers_Discount())
					+ "%");
			mDesc.setText(iData.get(position).getSpecialOffers_Description());
			mID.setText(iOfferUsed.get(position).toString());

			return v;
		}
	}

}
