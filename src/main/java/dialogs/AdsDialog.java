/*
 * Shows a dialog listing other apps as clickable entries, built from a JSON list kept in shared
 * preferences. The constructor first renders whatever list is stored, or a built-in default,
 * through populateAds. Then loadAds fetches a fresh list on a background thread. A non-empty
 * result overwrites the stored JSON and triggers populateAds again, which re-reads from
 * preferences on the UI thread. Tapping an entry opens its URL and records a tracking event, and
 * each dismissal runs the caller's callback.
 */
package dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvolia.common.BindingIds;
import com.fenvolia.common.IntentHelper;
import com.fenvolia.common.SharedPrefs;
import com.fenvolia.common.ViewIds;
import com.fenvolia.common.adapter.Ad;
import com.fenvolia.common.adapter.AdLayout;
import com.fenvolia.common.adapter.AdLayoutFactory;
import com.fenvolia.common.adapter.Ads;
import com.fenvolia.common.adapter.AdsAdapter;
import com.fenvolia.common.web.HttpRequest;

import tracking.ActivityTracker;

import java.io.IOException;

import org.apache.http.ParseException;

public class AdsDialog extends Dialog
{	
	/**
	 * Set only when showAds is true; populateAds reads it through getListView.
	 */
	private ListView listView;
	private Activity activity;
	
	public AdsDialog(Activity paramActivity, boolean showAds, final Runnable afterDismissListener) {
		super(paramActivity);
		activity = paramActivity;
		// With showAds false the constructor stops right after super: no layout, list, listeners
		// or loading are set up.
		if (!showAds)
			return;
		setContentView(BindingIds.dialogAds);
		setTitle("Sample Apps");

		listView = ((ListView)findViewById(ViewIds.listAds));		
		
		// Populating before loading makes the stored list appear at once; the network result, if
		// any, replaces it later.
		populateAds();		
		loadAds();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> paramAnonymousAdapterView, View paramAnonymousView, int paramAnonymousInt, long paramAnonymousLong) {
				// Each row is built through AdsAdapter with an AdLayoutFactory, so this cast
				// recovers the Ad bound to the tapped row.
				AdLayout adLayout = (AdLayout)paramAnonymousView;
				Ad ad = (Ad)adLayout.getItem();
				String url = ad.getUrl();
				getActivity().startActivity(IntentHelper.getIntent(url));
                ActivityTracker.trackEvent(activity, "SampleAds", "Clicked", url);
            }
		});
		findViewById(ViewIds.buttonClose).setOnClickListener(new View.OnClickListener() {

			public void onClick(View paramAnonymousView) {
				
				dismiss();
			}
		});
	    // Fires on any dismissal, including the close button above, so afterDismissListener runs
	    // for every path that closes the dialog.
	    setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				afterDismissListener.run();
				
			}
		});
    
	}

    /**
     * Returns null without creating a dialog when show is false; otherwise the dialog is shown
     * before it is returned.
     */
    public static AdsDialog showAdsDialog(Activity activity, boolean show, Runnable afterDismiss) {
        if (show) {
            AdsDialog adsDialog = new AdsDialog(activity, show, afterDismiss);
            adsDialog.show();
            return adsDialog;
        } else {
            return null;
        }
    }

	public void loadAds() {
			Thread thread = new Thread()
			{
			    public void run() {
			        HttpRequest httpRequest = new HttpRequest();
			        try
			        { 
				        String result = httpRequest.sendGetNew("https://apps.example/AutoApps/Ads/ads.json").getResult();
				        Ads ads = Ads.fromJson(result);
				        // An empty fetched list is not saved, so a stored list is not replaced by
				        // an empty one; ParseException and IOException are dropped below, which
				        // likewise leaves the stored list in place.
				        if (ads.size() > 0) {
				        	SharedPrefs.setString(getActivity(), "adsjsonpref", result);
				        	populateAds();
				        }
			        }
			        catch (ParseException e)
			        {
			        }
			        catch (IOException e)
			        {
			        }
			    }
			};

			thread.start();
		}
		
	public void populateAds() {
		// Runs on the UI thread because it touches views and is also called from the loadAds
		// background thread.
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
		        String json = SharedPrefs.getString2(getActivity(), "adsjsonpref");
		        // On first use nothing is stored, so the built-in default JSON is saved for later
		        // calls and also used directly for this render.
		        if (json == null) {
		        	SharedPrefs.setString(getActivity(), "adsjsonpref", "{\t\"header\": \"These are not generic ads. These are other Tasker plugins that I think you might find useful.\",\t\"ads\" :[\t\t{\t\t\t\"name\": \"AutoRemote\",\t\t\t\"desc\": \"Remotely control Tasker from any webrowser: from your PC or another device!\",\t\t\t\"package\": \"com.example.autoremote\",\t\t\t\"icon\": \"https://files.example/ads/autoremote.png\"\t\t},{\t\t\t\"name\": \"AutoBarcode\",\t\t\t\"desc\": \"Control Tasker with QR-Codes\",\t\t\t\"package\": \"com.example.autobarcode\",\t\t\t\"icon\": \"https://files.example/ads/autobarcode.png\"\t\t}\t]}");
		        	json = "{\t\"header\": \"These are not generic ads. These are other Tasker plugins that I think you might find useful.\",\t\"ads\" :[\t\t{\t\t\t\"name\": \"AutoRemote\",\t\t\t\"desc\": \"Remotely control Tasker from any webrowser: from your PC or another device!\",\t\t\t\"package\": \"com.example.autoremote\",\t\t\t\"icon\": \"https://files.example/ads/autoremote.png\"\t\t},{\t\t\t\"name\": \"AutoBarcode\",\t\t\t\"desc\": \"Control Tasker with QR-Codes\",\t\t\t\"package\": \"com.example.autobarcode\",\t\t\t\"icon\": \"https://files.example/ads/autobarcode.png\"\t\t}\t]}";
		        }
		        Ads ads = Ads.fromJson(json);
		        ((TextView)findViewById(ViewIds.textAdsHeader)).setText(ads.getHeader());
		    	// A new adapter is built on every call, so the list is replaced as a whole rather
		    	// than merged.
		    	getListView().setAdapter(new AdsAdapter(getActivity(), ads, new AdLayoutFactory(), getListView()));
			}

		});
    	
	}

	/**
	 * @return the activity
	 */
	private Activity getActivity() {
		return activity;
	}

	/**
	 * @return the listView
	 */
	private ListView getListView() {
		return listView;
	}

}
