/*
 * Shows one business branch's details, passed in through the launching Intent, and lets the
 * signed-in user redeem its offer or rate it. onCreate picks an English or Arabic layout. init
 * then binds the views, reads the extras, builds the progress dialog and rating popup, and finally
 * calls setData to fill the views. Redeem and rate requests go out through JParser, each with its
 * own Handler, which parses the JSON reply, updates the screen and dismisses the progress dialog
 * shown when the request was sent. The flags iOfferUsed and iRadeUsed become true only on a
 * successful reply and then block a second request for the life of this activity instance.
 */
package com.veldator.business;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.veldator.R;
import com.veldator.business.model.AddRate_Model;
import com.veldator.business.model.BusinessList_Model;
import com.veldator.business.model.UseOffers_Model;
import com.veldator.business.parser.AddRate_setter;
import com.veldator.business.parser.UserOffer_Setter;
import com.veldator.utility.App_Text;
import com.veldator.utility.Application_Utility;
import com.veldator.utility.JParser;
import com.veldator.utility.URLs;

import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * Deprecation warnings are suppressed for the FILL_PARENT layout constants and the no-argument
 * BitmapDrawable constructor used for the rating popup.
 */
@SuppressWarnings("deprecation")
public class BusinessDetails_Activity extends Activity implements OnClickListener{
	
	//Controlas
	private App_Text iBusinessName,iBusinessCategory,iOffer,iOfferDisc, iAddressText, iPhoneText, iOffersID, iOffers;
	/**
	 * The five iStar views mirror the branch's stored rating; the popup's own stars are separate
	 * views looked up from iRatingView each time it opens.
	 */
	private ImageView ibanner, ilogo, iLocation, iPhone, iFacebook, iGoogle, iTwitter, iYoutube, iStarOne, iStarTwo, iStarThree, iStarFour, iStarFive,iSpecialOffers;
	private LinearLayout iRate;
	/**
	 * Each flag guards against a second redeem or rating from this screen; init resets both to
	 * false and only a server-confirmed success sets them.
	 */
	private boolean iOfferUsed,iRadeUsed;
	
	//object
	private BusinessList_Model.BusinesslList iData =null;

	//progress
	private ProgressDialog iProgressDialog;
	
	//rating
	private LayoutInflater iRatingInflater =null;
	/**
	 * Inflated once in init from the language-matching layout and reused on every open, so onClick
	 * resets its stars and rebinds its listeners each time.
	 */
	private View iRatingView =null;
	/**
	 * Star count chosen in the popup, 0 to 5; it is reset to 0 whenever the popup opens, so
	 * submitting without tapping a star sends 0.
	 */
	private int iRatingNumber;
	public PopupWindow iRatingWindow =null;
	
	//PassedData
	private String iCategoryName;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only the English and Arabic codes select a layout; for any other value no content view
		// is set and the findViewById calls in init would return null.
		switch (Application_Utility.getApplicationLanguage()) {
		case Application_Utility.Application_English_Lang:
			setContentView(R.layout.businessdestails_activity_en);
			break;
		case Application_Utility.Application_Arabic_Lang:
			setContentView(R.layout.businessdestails_activity_ar);  
			break;
		}
		init();
	}//End of onCreate method.
	
	
	/**************************************************************************************************
	 * Init Controls and variables
	**************************************************************************************************/
	private void init(){
		//get Data
		iData =(BusinessList_Model.BusinesslList)getIntent().getExtras().get("BusinessDetails");	
		// The launching Intent must carry both the BusinessDetails object and CatName, because
		// init and setData dereference them without null checks.
		iCategoryName =getIntent().getExtras().getString("CatName");
		
		//Text
		iBusinessName =(App_Text)findViewById(R.id.businessname);
		iBusinessCategory =(App_Text)findViewById(R.id.businesscat);
		iOffer =(App_Text)findViewById(R.id.bd_offer);
		iOfferDisc =(App_Text)findViewById(R.id.offer_dis);
		iAddressText =(App_Text)findViewById(R.id.bd_address_txt);
		iPhoneText =(App_Text)findViewById(R.id.bd_phone_txt);
		
		//images
		ibanner =(ImageView)findViewById(R.id.bd_banner);
		ilogo =(ImageView)findViewById(R.id.bd_logo);
		
		//button and images
		iOffers =(App_Text)findViewById(R.id.bd_offer);
		iLocation =(ImageView)findViewById(R.id.bd_location);
		iPhone =(ImageView)findViewById(R.id.bd_phone);
		// iOffers is bound to the same bd_offer view as iOffer, so the discount text also acts as
		// the redeem button handled in onClick.
		iOffers.setOnClickListener(this);
		iLocation.setOnClickListener(this);
		iPhone.setOnClickListener(this);
		iFacebook =(ImageView)findViewById(R.id.bd_facebook);
		iGoogle =(ImageView)findViewById(R.id.bd_google);
		iTwitter =(ImageView)findViewById(R.id.bd_twitter);
		iYoutube =(ImageView)findViewById(R.id.bd_youtube);
		iFacebook.setOnClickListener(this);
		iGoogle.setOnClickListener(this);
		iTwitter.setOnClickListener(this);
		iYoutube.setOnClickListener(this);
		iRate =(LinearLayout)findViewById(R.id.bd_rate);
		iRate.setOnClickListener(this);
		iStarOne =(ImageView)findViewById(R.id.bd_starone);
		iStarTwo =(ImageView)findViewById(R.id.bd_startwo);
		iStarThree =(ImageView)findViewById(R.id.bd_starthree);
		iStarFour =(ImageView)findViewById(R.id.bd_starfour);
		iStarFive =(ImageView)findViewById(R.id.bd_starfive);
		iSpecialOffers =(ImageView)findViewById(R.id.bld_so);
		iSpecialOffers.setOnClickListener(this);
		
		// The special-offers button is hidden when the branch has none, so it can't be tapped to
		// open an empty list.
		if(iData.getSpecialOffers().size() == 0){
			iSpecialOffers.setVisibility(View.GONE);
		}
		
		//offer id
		iOffersID =(App_Text)findViewById(R.id.bd_offerid);
		
		//booleans
		iOfferUsed =false;
		iRadeUsed =false;
		iRatingNumber =0;
		
		//progress
		iProgressDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
        // Not cancelable, so the screen stays blocked until a handler dismisses the dialog on a
        // SUCCESS or FAILD message.
        iProgressDialog.setMessage("Please, wait");
        iProgressDialog.setCancelable(false);
        
        //rating view
        iRatingInflater =(LayoutInflater) getSystemService(this.LAYOUT_INFLATER_SERVICE);
		// The popup layout follows the same language choice as the activity layout.
		switch (Application_Utility.getApplicationLanguage()) {
		case Application_Utility.Application_English_Lang:
			iRatingView =iRatingInflater.inflate(R.layout.rating_popup_en, null);
			break;
		case Application_Utility.Application_Arabic_Lang:
			iRatingView =iRatingInflater.inflate(R.layout.rating_popup_ar, null);  
			break;
		}
		iRatingWindow =new PopupWindow(iRatingView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		iRatingWindow.setOutsideTouchable(true);
		iRatingWindow.setFocusable(true);
		// A background drawable is set because PopupWindow on older platforms dismisses on an
		// outside touch or back press only when one is present.
		iRatingWindow.setBackgroundDrawable(new BitmapDrawable());
		
		// setData must run last, after every view field it writes to has been bound.
		setData();
	}//End of init method.
	
	/**************************************************************************************************
	 * Set All data to the views
	**************************************************************************************************/
	private void setData(){
		
		//Text Views
		iBusinessName.setText(iData.getBranch_Name());
		iBusinessCategory.setText(iCategoryName.toString());
		// The discount is shown as a percentage, e.g. 15 becomes "15%".
		iOffer.setText(iData.getBranch_Discount()+"%");
		iOfferDisc.setText(iData.getBranch_Description());
		iAddressText.setText(iData.getBranch_Address());
		iPhoneText.setText(iData.getBranch_CPhone());
		
		//Images
		Picasso.with(this).load(iData.getBranch_ImageBanner()).placeholder(R.drawable.default_icon).into(ibanner);
		Picasso.with(this).load(iData.getBranch_ImageLogo()).placeholder(R.drawable.default_icon).into(ilogo);
		
		//Check star
		switch ((int)Float.parseFloat(iData.getBranch_Rating())) {
		// The stored rating string is parsed as a float and truncated toward zero, so "3.7" lights
		// three stars. A non-numeric string throws from parseFloat, and a value outside 0 to 5
		// matches no case and leaves the stars as the layout defines them.
		case 0:
			iStarOne.setImageResource(R.drawable.star_black);
			iStarTwo.setImageResource(R.drawable.star_black);
			iStarThree.setImageResource(R.drawable.star_black);
			iStarFour.setImageResource(R.drawable.star_black);
			iStarFive.setImageResource(R.drawable.star_black);
			break;
		case 1:
			iStarOne.setImageResource(R.drawable.star_white);
			iStarTwo.setImageResource(R.drawable.star_black);
			iStarThree.setImageResource(R.drawable.star_black);
			iStarFour.setImageResource(R.drawable.star_black);
			iStarFive.setImageResource(R.drawable.star_black);
			break;
		case 2:
			iStarOne.setImageResource(R.drawable.star_white);
			iStarTwo.setImageResource(R.drawable.star_white);
			iStarThree.setImageResource(R.drawable.star_black);
			iStarFour.setImageResource(R.drawable.star_black);
			iStarFive.setImageResource(R.drawable.star_black);
			break;
		case 3:
			iStarOne.setImageResource(R.drawable.star_white);
			iStarTwo.setImageResource(R.drawable.star_white);
			iStarThree.setImageResource(R.drawable.star_white);
			iStarFour.setImageResource(R.drawable.star_black);
			iStarFive.setImageResource(R.drawable.star_black);
			break;
		case 4:
			iStarOne.setImageResource(R.drawable.star_white);
			iStarTwo.setImageResource(R.drawable.star_white);
			iStarThree.setImageResource(R.drawable.star_white);
			iStarFour.setImageResource(R.drawable.star_white);
			iStarFive.setImageResource(R.drawable.star_black);
			break;
		case 5:
			iStarOne.setImageResource(R.drawable.star_white);
			iStarTwo.setImageResource(R.drawable.star_white);
			iStarThree.setImageResource(R.drawable.star_white);
			iStarFour.setImageResource(R.drawable.star_white);
			iStarFive.setImageResource(R.drawable.star_white);
			break;
		}
	}//End of setData method.

	/**************************************************************************************************
	 * Use Offer result handler
	**************************************************************************************************/
	Handler UseOffeHandler =new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Runs on the main thread when JParser posts its result; SUCCESS carries the response
			// body under the Result key, and a what value other than SUCCESS or FAILD is ignored.
			if(msg.what ==JParser.SUCCESS){
				try {
					UseOffers_Model mData;
					String mResult =(String)msg.getData().get("Result");
					JSONObject jsonObj = new JSONObject(mResult);
					mData =UserOffer_Setter.getModel(jsonObj);
					if(mData.getSuccess()){
						iOfferUsed =true;
						// On success the returned use code is shown as the offer ID, and
						// iOfferUsed now routes later taps to the already-used toast.
						iOffersID.setText("Offer ID:\n"+String.valueOf(mData.getUseCode()));
						// The user's remaining offer count in the shared sign-in data is
						// decremented but never taken below zero, e.g. 1 becomes 0 and 0 stays 0.
						if(Application_Utility.UserSignInData.get(0).getUser_Offer_Count() > 0){
							Application_Utility.UserSignInData.get(0).setUser_Offer_Count(Application_Utility.UserSignInData.get(0).getUser_Offer_Count()-1);
						}
					}else{
						// A server-side refusal shows the server's own message and leaves
						// iOfferUsed false, so the user may try again.
						Toast.makeText(BusinessDetails_Activity.this, mData.getMessage().toString(), Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
					// JSON parsing or model errors land here; the dialog is still dismissed below
					// because the dismiss call sits outside the try.
					Toast.makeText(BusinessDetails_Activity.this, "Error Occured.", Toast.LENGTH_LONG).show();
				}
				iProgressDialog.dismiss();
			}else if(msg.what == JParser.FAILD){
				Toast.makeText(BusinessDetails_Activity.this, "Error Occured.", Toast.LENGTH_LONG).show();
				iProgressDialog.dismiss();
			}
		}
	};//End of Handler UseOffeHandler.
	/**************************************************************************************************
	 * Submit Use Offer with branchId and userId
	**************************************************************************************************/
	private void useOffer(){
		if(!iOfferUsed){
			try
	         {
	      		// The path carries the branch ID and then the user ID, each URL-encoded; the
	      		// rating request puts the user ID first instead.
	      		String mUrl  =String.format(
	      				"http://www.deals-portal.example/useBranchOfferAppUserAPI/%s/%s",
	      				URLEncoder.encode(String.valueOf(iData.getBranch_ID()),"UTF-8"),
	      				URLEncoder.encode(String.valueOf(Application_Utility.UserSignInData.get(0).getUser_ID()),"UTF-8")
	      		);
	            Application_Utility.debug(mUrl.toString());
	      		JParser jParser=new JParser();
	      		// JParser delivers its result later to UseOffeHandler; the dialog is shown right
	      		// after the call and blocks the screen until that handler dismisses it.
	      		jParser.getJSONFromUrl(UseOffeHandler, mUrl);
	      		iProgressDialog.show();
	         }catch(Exception exception)
	         {
	      		Toast.makeText(this, "Error Occured.", Toast.LENGTH_LONG).show();
	         }
		}else{
			// Already redeemed: only a localized toast is shown, and for a language other than
			// English or Arabic the message stays a single space.
			String mMessage =" ";
			switch (Application_Utility.getApplicationLanguage()) {
				case Application_Utility.Application_English_Lang:
					mMessage ="You Cannot Use Offer Again.";
					break;
				case Application_Utility.Application_Arabic_Lang:
					mMessage ="لا تستطيع ان تستخدم العرض مرة اخرى";
					break;
			}
			Toast.makeText(this, mMessage, Toast.LENGTH_LONG).show();
		}
	}//End of useOffer method.
	
	/**************************************************************************************************
	 * Add Rate result handler
	**************************************************************************************************/
	Handler AddRate =new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Mirrors UseOffeHandler: parse the Result body, report the outcome, then dismiss the
			// dialog whichever branch ran.
			if(msg.what ==JParser.SUCCESS){
				try {
					AddRate_Model mData;
					String mResult =(String)msg.getData().get("Result");
					JSONObject jsonObj = new JSONObject(mResult);
					mData =AddRate_setter.getModel(jsonObj);
					if(mData.getSuccess()){
						
						String mMessage ="";
						switch (Application_Utility.getApplicationLanguage()) {
							case Application_Utility.Application_English_Lang:
								mMessage ="Succsefuly added";
								break;
							case Application_Utility.Application_Arabic_Lang:
								mMessage ="تم اضافة التقييم بنجاح";
								break;
						}
						Toast.makeText(BusinessDetails_Activity.this, mMessage, Toast.LENGTH_LONG).show();
						// Only a confirmed rating sets iRadeUsed; a failure message leaves rating
						// open for another try.
						iRadeUsed =true;
					}else{
						Toast.makeText(BusinessDetails_Activity.this, mData.getMessage().toString(), Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
					Toast.makeText(BusinessDetails_Activity.this, "Error Occured.", Toast.LENGTH_LONG).show();
				}
				iProgressDialog.dismiss();
			}else if(msg.what == JParser.FAILD){
				Toast.makeText(BusinessDetails_Activity.this, "Error Occured.", Toast.LENGTH_LONG).show();
				iProgressDialog.dismiss();
			}
		}
	};//End of Handler AddRate.
	/**************************************************************************************************
	 * Submit Add rate with userId and barnchId
	**************************************************************************************************/
	private void addRate(int aValue){
		// aValue comes from iRatingNumber (0 to 5); the URLs.AddRate format takes the user ID, the
		// branch ID and the rating in that order, each URL-encoded.
		if(!iRadeUsed){
			try
	         {
				String mUrl  =String.format(
			    		URLs.AddRate,
			    		URLEncoder.encode(String.valueOf(Application_Utility.UserSignInData.get(0).getUser_ID()),"UTF-8"),
			    		URLEncoder.encode(String.valueOf(iData.getBranch_ID()),"UTF-8"),
			    		URLEncoder.encode(String.valueOf(aValue),"UTF-8")
				);
	            Application_Utility.debug(mUrl.toString());
	      		JParser jParser=new JParser();
	      		// The reply arrives later in the AddRate handler, which dismisses the dialog shown
	      		// here.
	      		jParser.getJSONFromUrl(AddRate, mUrl);
	      		iProgressDialog.show();
	         }catch(Exception exception)
	         {
	      		Toast.makeText(this, "Error Occured.", Toast.LENGTH_LONG).show();
	         }
		}else{
			// Same localized refusal as useOffer, shown once a rating has been accepted in this
			// activity instance.
			String mMessage =" ";
			switch (Application_Utility.getApplicationLanguage()) {
				case Application_Utility.Application_English_Lang:
					mMessage ="You cannot add rate again.";
					break;
				case Application_Utility.Application_Arabic_Lang:
					mMessage ="لا تستطيع ان تضيف تقييم مرة اخرى";
					break;
			}
			Toast.makeText(this, mMessage, Toast.LENGTH_LONG).show();
		}
	}//End of addRate method.
	
	/**************************************************************************************************
	 * View Clicks Listner
	**************************************************************************************************/
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bld_so:
			// The branch's special offers list is handed to SpecialOffers_Activity under the Data
			// extra.
			startActivity(new Intent(this, SpecialOffers_Activity.class).putExtra("Data",iData.getSpecialOffers()));
			break;
		case R.id.bd_offer: //Offer button
			useOffer();
			break;
		case R.id.bd_location: //Location button
		    // Opens a maps directions URL with the branch's latitude and longitude as the
		    // destination, e.g. 25.2 and 55.3 give daddr=25.2,55.3.
		    Intent intent = new Intent(android.content.Intent.ACTION_VIEW, 
		    		Uri.parse("http://maps.google.com/maps?daddr="+String.valueOf(iData.getBranch_Latitude()+","+iData.getBranch_Longitude()))); 
		    startActivity(intent);
			break;
		case R.id.bd_phone: //Phone button
			// ACTION_CALL dials immediately and needs the CALL_PHONE permission; without it
			// startActivity throws a SecurityException.
			startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+iData.getBranch_CPhone())));
			break;
		case R.id.bd_facebook: //facebook button
			try {
			    // getPackageInfo throws NameNotFoundException when the Facebook app is not
			    // installed, and the catch then opens the branch's Facebook URL with ACTION_VIEW.
			    getPackageManager().getPackageInfo("com.facebook.katana", 0);
			    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(iData.getBranch_Facebook())));
			}catch (Exception e) {
			    startActivity(new Intent(Intent.ACTION_VIEW,
			    Uri.parse(iData.getBranch_Facebook())));
			}
			break;
		case R.id.bd_google: //google button
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(iData.getBranch_Google())));
			break;
		case R.id.bd_twitter: //twitter button
			try {
			    // Same installed-app check as the Facebook case, for the Twitter app.
			    getPackageManager().getPackageInfo("com.twitter.android", 0);
			    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(iData.getBranch_Twitter())));
			}catch (Exception e) {
			    startActivity(new Intent(Intent.ACTION_VIEW,
			    Uri.parse(iData.getBranch_Twitter())));
			}
	       
			break;
		case R.id.bd_youtube: //youtube button
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(iData.getBranch_Youtube())));
			break;
		case R.id.bd_rate: 
			// The banner view is used only as the window anchor; the popup itself is centred on
			// screen.
			iRatingWindow.setAnimationStyle(R.style.AnimationPopup);
			iRatingWindow.showAtLocation((View) findViewById(R.id.bd_banner), Gravity.CENTER, 0, 0);
			RelativeLayout mSubmit =(RelativeLayout)iRatingView.findViewById(R.id.rating_popup_submit);
			RelativeLayout mCancel =(RelativeLayout)iRatingView.findViewById(R.id.rating_popup_cancel);
			final ImageView mStarOne =(ImageView)iRatingView.findViewById(R.id.rating_popup_one);
			final ImageView mStarTwo =(ImageView)iRatingView.findViewById(R.id.rating_popup_two);
			final ImageView mStarThree =(ImageView)iRatingView.findViewById(R.id.rating_popup_three);
			final ImageView mStarFour =(ImageView)iRatingView.findViewById(R.id.rating_popup_four);
			final ImageView mStarFive =(ImageView)iRatingView.findViewById(R.id.rating_popup_five);
			// Each open starts from zero stars, and the listeners below are created again on every
			// open, replacing the earlier ones on the same views.
			iRatingNumber =0;
			mStarOne.setImageResource(R.drawable.star_black);
			mStarTwo.setImageResource(R.drawable.star_black);
			mStarThree.setImageResource(R.drawable.star_black);
			mStarFour.setImageResource(R.drawable.star_black);
			mStarFive.setImageResource(R.drawable.star_black);
			// Tapping star N sets iRatingNumber to N and lights stars 1 through N, e.g. tapping
			// the third star lights three and darkens four and five.
			mStarOne.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					iRatingNumber =1;
					mStarOne.setImageResource(R.drawable.star_white);
					mStarTwo.setImageResource(R.drawable.star_black);
					mStarThree.setImageResource(R.drawable.star_black);
					mStarFour.setImageResource(R.drawable.star_black);
					mStarFive.setImageResource(R.drawable.star_black);
				}
			});
			mStarTwo.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					iRatingNumber =2;
					mStarOne.setImageResource(R.drawable.star_white);
					mStarTwo.setImageResource(R.drawable.star_white);
					mStarThree.setImageResource(R.drawable.star_black);
					mStarFour.setImageResource(R.drawable.star_black);
					mStarFive.setImageResource(R.drawable.star_black);
				}
			});
			mStarThree.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					iRatingNumber =3;
					mStarOne.setImageResource(R.drawable.star_white);
					mStarTwo.setImageResource(R.drawable.star_white);
					mStarThree.setImageResource(R.drawable.star_white);
					mStarFour.setImageResource(R.drawable.star_black);
					mStarFive.setImageResource(R.drawable.star_black);
				}
			});
			mStarFour.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					iRatingNumber =4;
					mStarOne.setImageResource(R.drawable.star_white);
					mStarTwo.setImageResource(R.drawable.star_white);
					mStarThree.setImageResource(R.drawable.star_white);
					mStarFour.setImageResource(R.drawable.star_white);
					mStarFive.setImageResource(R.drawable.star_black);
				}
			});
			mStarFive.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					iRatingNumber =5;
					mStarOne.setImageResource(R.drawable.star_white);
					mStarTwo.setImageResource(R.drawable.star_white);
					mStarThree.setImageResource(R.drawable.star_white);
					mStarFour.setImageResource(R.drawable.star_white);
					mStarFive.setImageResource(R.drawable.star_white);
				}
			});
			mSubmit.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The popup closes before addRate runs, so the repeat-rating toast or the
					// progress dialog appears over the details screen.
					iRatingWindow.dismiss();
					addRate(iRatingNumber);
				}
			});
			mCancel.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Cancel discards the selection without sending anything; the next open resets
					// it to zero stars.
					iRatingWindow.dismiss();
				}
			});
			break;
		}
	}
	
	
}//End of EOF: BusinessDetails_Activity class.
