/*
 * Shows the user's push notification topics as switch rows and sends the chosen on/off state to
 * the backend. onCreateView checks connectivity and then asks DataManager to load the settings.
 * The result comes back to onSettingsLoaded, which builds header and switch rows per section into
 * a LinearLayout and enables the Save button. Save walks those rows, splits their push ids into
 * subscribe and unsubscribe lists, and runs PushSettingsTask. That task calls the push API with
 * the stored device token and reports failure back through the same PushSettingsCallback, held by
 * a weak reference. A failed load and a failed save both end in onError.
 */
package com.obvizo.v2.core.users.v1.push.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.collection.ArrayMap;
import androidx.fragment.app.Fragment;

import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment;
import com.obvizo.v2.core.common.navbar.NavbarSettings;
import com.obvizo.v2.core.common.navbar.views.CommonNavbarButton;
import com.obvizo.v2.core.common.utils.network.GBNetworkManager;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.content.IDataManager;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.GBPushSetting;
import com.obvizo.v2.core.geopush.PushAPIUtils;
import com.obvizo.v2.core.users.data.GBAppUser;
import com.obvizo.v2.core.users.v1.profile.utils.GBProfileUtils;
import com.obvizo.v2.core.users.v1.profile.views.GBProfilePushSwitch;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants.DetailOpeningAnimationType;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class ProfilePushSettingsFragment extends SimpleNavbarFragment implements IDataManager.PushSettingsCallback, View.OnClickListener, CompoundButton.OnCheckedChangeListener
{
	private LinearLayout mSettingsList;
	/**
	 * Collects the rows created per section name; each section's list is created once, on first
	 * sight of that section.
	 */
	private Map<String, List<GBProfilePushSwitch>> mSettingsCells = new ArrayMap<String, List<GBProfilePushSwitch>>();
	
	private ProgressBar mLoader;
	
	private CommonNavbarButton mSaveButton;
	
	/**
	 * The section id travels in the arguments under "sectionId", and onCreate reads it back, so
	 * the fragment must be created through this factory.
	 */
	public static Fragment newInstance(String sectionId)
	{        
        Fragment fragment = new ProfilePushSettingsFragment();
        Bundle args = new Bundle();
        args.putString("sectionId", sectionId);
        fragment.setArguments(args);
        return fragment;
    }
    
	@Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // getArguments is only set when the fragment comes from newInstance.
        mSectionId = getArguments().getString("sectionId");
    }
    
    /**
     * Swipe-dragging is turned off for this screen.
     */
    @Override
    protected boolean isDragEnabled() {
        //Disable the drag.
        return false;
    };
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        
        // The screen layout goes into the base class's content view, below the navbar that the
        // base class created.
        inflater.inflate(R.layout.fragment_profile_push_settings, getContentView(), true);

        
        // The default navbar buttons are hidden in favour of the custom back and Save buttons
        // added next.
        showBackButton(false);
        showMenuButton(false);
        showHomeButton(false);
        
        mNavbar.addLeftButton(CommonNavbarButton.createDetailsBackButton(getActivity(), mSectionId),
                              new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                // Cover-style detail screens close with the swipe animation, and other screens use
                // the normal back navigation.
                if (isCoverTransition())
                    finishWithSwipeAnimation();
                else
                    getActivity().onBackPressed();
            }
        });
        mNavbar.setTitle(Languages.getSettings(), true);
        mSaveButton = new CommonNavbarButton(getActivity());
        mSaveButton.initUI(Languages.getSave(), NavbarSettings.getGbsettingsSectionsNavbarButtoniconcolor(mSectionId), null);
        // Save stays disabled until onSettingsLoaded has built rows, so an empty or failed load
        // leaves nothing to submit.
        mSaveButton.setEnabled(false);
        //Remove existing buttons
        mNavbar.removeRightButtons();
        
        mNavbar.addRightButton(mSaveButton, new View.OnClickListener() {
            
            public void onClick(View v) {
                
                //Save elements
                List<String> switchesOn = new ArrayList<String>();
                List<String> switchesOff = new ArrayList<String>();
                GBProfilePushSwitch currentCell = null;
                int childCount = mSettingsList.getChildCount();
                for(int i=0; i<childCount; i++)
                {
                    // Every child of mSettingsList is cast here, so the list must hold only
                    // GBProfilePushSwitch rows.
                    currentCell = (GBProfilePushSwitch)mSettingsList.getChildAt(i);

                    //its not a simple cell
                    if(currentCell.getPushId() != null)
                    {
                        // Header-only rows are built with a null push id and are skipped. Every
                        // other row lands in exactly one of the two lists according to its switch
                        // state.
                        if(currentCell.isChecked())
                        {
                            switchesOn.add(currentCell.getPushId());
                        }
                        else
                        {
                            switchesOff.add(currentCell.getPushId());
                        }
                        
                    }
                }
                
                // The activity hosts the task's progress dialog, and this fragment receives the
                // error callback.
                new PushSettingsTask(getActivity(),
                                     ProfilePushSettingsFragment.this,
                                     switchesOn,
                                     switchesOff).execute();
            }
        });
        
        ViewGroup settingsContainer = (ViewGroup) v.findViewById(R.id.profile_push_settings_container);
        // The top padding equals the navbar height, so the list starts below the navbar instead of
        // under it.
        settingsContainer.setPadding(0, mNavbar.getNavBarHeight(), 0, 0);
        settingsContainer.setBackgroundColor(Color.WHITE);
        
        //Create and format the title
        TextView title = (TextView) v.findViewById(R.id.profile_push_settings_description);
        title.setTextSize(Settings.getGbsettingsSectionsSubtitlefontSize(mSectionId));
        title.setTypeface(DataManager.instance().getTypeface(Settings.getGbsettingsSectionsSubtitlefontFonttype(mSectionId))); 
        title.setTextColor(Settings.getGbsettingsSectionsSubtitlefontColor(mSectionId));
        title.setText(Languages.getChoosePushNotifications());
        // RTL sections right-align the description text.
        title.setGravity(Settings.getGbsettingsSectionsIsrtl(mSectionId) ? Gravity.RIGHT : Gravity.LEFT);
        
        
        mSettingsList = (LinearLayout) v.findViewById(R.id.profile_push_settings_content);
        mLoader = (ProgressBar) v.findViewById(R.id.profile_push_settings_loader);
        
        ConnectivityManager connManager = (ConnectivityManager) ((Activity)getActivity()).getSystemService(Activity.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connManager.getActiveNetworkInfo();

        // Settings are requested only with an active or connecting network. Otherwise onError
        // hides the loader and shows a toast, and Save stays disabled.
        if (activeNetwork != null && activeNetwork.isConnectedOrConnecting()) {
            DataManager.instance().loadProfilePushSettings(this);
        } else {
            onError(Languages.getErrorTitle());
        }
        
        return v;
    }
    
    public void onClick(View v)
    {
        if(v instanceof GBProfilePushSwitch)
        {
            GBProfilePushSwitch button = (GBProfilePushSwitch) v;
            // Tapping anywhere on a switch row flips its switch.
            button.toggle();
        }
    }
    
    protected boolean isCoverTransition()
    {
        return Settings.getGbsettingsSectionsDetailOpeningAnimation(mSectionId) == DetailOpeningAnimationType.COVER;
    }
    
    @Override
    protected boolean isNavbarCollapsed() {
        return true;
    }
    
    
    /** PushSettingsCallback callback */
    public void onSettingsLoaded(Map<String, List<GBPushSetting>> settings)
    {
        // On a null or empty result only the loader is hidden, so the list stays invisible and
        // Save stays disabled.
        if(settings == null || settings.isEmpty())
        {
            mLoader.setVisibility(View.GONE);
            return;
        }
        
        // The map is reordered before rows are built, so sections appear in alphabetical order.
        settings = GBProfileUtils.orderPushSettingsAlphabetically(settings);
        
        // iterator counts sections from 1 to size. "iterator != size" is false only for the last
        // section, which drops the separator after the final row.
        int size = settings.keySet().size();
        int iterator = 0;
        
        for(String section : settings.keySet())
        {
            List<GBPushSetting> children = settings.get(section);
            
            iterator++;
            
            //Create element in the map
            if(!mSettingsCells.containsKey(section))
            {
                // Registering the section before any row is built lets every branch below add to
                // mSettingsCells.get(section) without a null check.
                mSettingsCells.put(section, new ArrayList<GBProfilePushSwitch>());
            }
            
            
            //Determine the type of element to create 
            if(children.size() == 1)
            {
                // With one setting, a subsection id yields a header-only row plus that setting's
                // switch row. Without one, the setting becomes a single switch row for the
                // section.
                GBPushSetting gbPushSetting = children.get(0);
                String subsectionId = gbPushSetting.getSubSectionId();
                
                //Element is a subsection
                if(subsectionId != null)
                {
                    //Create switch header
                    GBProfilePushSwitch listCell = new GBProfilePushSwitch(getActivity(), true, section, null, null);
                    // Header rows get a null push id, so the Save loop skips them.
                    listCell.initUI(mSectionId, this, false, false, true, false, false);
                    mSettingsCells.get(section).add(listCell);
                    mSettingsList.addView(listCell);
                    
                    //Create the switch
                    listCell = new GBProfilePushSwitch(getActivity(), false, section, subsectionId, gbPushSetting.getId());
                    // The switch starts in the setting's enabled state, and it gets a separator
                    // unless this is the last section.
                    listCell.initUI(mSectionId, this, true, gbPushSetting.isEnabled(), iterator != size, false, false);
                    mSettingsCells.get(section).add(listCell);
                    mSettingsList.addView(listCell);
                }
                // Element is a simple push setting.
                else
                {
                    GBProfilePushSwitch listCell = new GBProfilePushSwitch(getActivity(), false, section, null, gbPushSetting.getId());
                    listCell.initUI(mSectionId, this, true, gbPushSetting.isEnabled(), iterator != size, false, false);
                    mSettingsCells.get(section).add(listCell);
                    mSettingsList.addView(listCell);
                }
            }
            else
            {
                // With several settings, the first one without a subsection id becomes the section
                // header with its own switch. If there is none, a header-only row is created
                // instead.
                int entrantSize = children.size();
                GBProfilePushSwitch listCell = null;
                
                //Attempt to find the header
                boolean hasHeader = false;
                int position = -1;
                for(int i=0; i < entrantSize; i++)
                {
                    if(children.get(i).getSubSectionId() == null)
                    {
                        hasHeader = true;
                        position = i;
                        break;
                    }
                }
                
                //Header was not found, creating the cell in section only mode
                if(!hasHeader)
                {
                    listCell = new GBProfilePushSwitch(getActivity(), true, section, null, null);
                    listCell.initUI(mSectionId, this, false, false, true, false, false);
                    mSettingsCells.get(section).add(listCell);
                    mSettingsList.addView(listCell);
                }
                //Header found, creating it with its push setting
                else
                {   
                    //Create the header
                    GBPushSetting pushSetting = children.get(position);

                    listCell = new GBProfilePushSwitch(getActivity(), true, section, null, pushSetting.getId());
                    listCell.initUI(mSectionId, this, true, pushSetting.isEnabled(), true, false, false);
                    mSettingsCells.get(section).add(listCell);
                    mSettingsList.addView(listCell);
                    
                    //Remove the header from the list
                    children.remove(position);
                }
                
                entrantSize = children.size();
                int innerIterator = 0;
                
                for(GBPushSetting child : children)
                {
                    innerIterator++;
                    
                    boolean hasSeparator = true;

                    //if its the last element, make sure it has no separator
                    if(iterator == size && innerIterator == entrantSize)
                    {
                        hasSeparator = false;
                    }
                    
                    listCell = new GBProfilePushSwitch(getActivity(), false, section, child.getSubSectionId(), child.getId());
                    // The sixth argument is true for every child except the last one of its
                    // section.
                    listCell.initUI(mSectionId, this, true, child.isEnabled(), hasSeparator, innerIterator != entrantSize, false);
                    mSettingsCells.get(section).add(listCell);
                    mSettingsList.addView(listCell);
                }
            }
            
        }
        
        // The list is revealed and Save enabled only after every section's rows have been added.
        mLoader.setVisibility(View.GONE);
        mSettingsList.setVisibility(View.VISIBLE);
        
        mSaveButton.setEnabled(true);
    }
    
    public void onSucess() {
    }
    
    /**
     * Serves both the no-network case at load time and a failed save reported by PushSettingsTask.
     */
    public void onError(final String message)
    {
        mLoader.setVisibility(View.GONE);
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }
    
    
    /**
     * A static nested class holding the callback through a WeakReference, so a pending request
     * does not keep the fragment alive.
     */
    public static class PushSettingsTask extends  AsyncTask<Void, Void, Boolean>
    {

        private List<String> mEnabledSwitches;
        private List<String> mDisabledSwitches;
        
        private ProgressDialog mProgressDialog;
        
        private WeakReference<IDataManager.PushSettingsCallback> mCallback;
        private final Context mContext;

        
        public PushSettingsTask(Context context,
                                IDataManager.PushSettingsCallback callback,
                                List<String> enabledSwitches,
                                List<String> disabledSwitches)
        {
            super();
            
            mContext = context;
            mCallback = new WeakReference<IDataManager.PushSettingsCallback>(callback);
            
            mEnabledSwitches = enabledSwitches;
            mDisabledSwitches = disabledSwitches;
        }
        
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            
            // A non-cancelable, indeterminate dialog on the supplied context blocks input until
            // onPostExecute dismisses it.
            mProgressDialog = new ProgressDialog(mContext, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
            mProgressDialog.setCancelable(false);
            mProgressDialog.setIndeterminate(true);
            mProgressDialog.setMessage(Languages.getPullToRefreshLoading());
            mProgressDialog.show();
        }
        
        @Override
        protected Boolean doInBackground(final Void... params)
        {
            // The device token is read from the app's stat preferences file. A missing token gives
            // "", and the method returns false without making a network call.
            String token = GBApplication.getAppContext().getSharedPreferences(GBApplication.getSandboxDirPrefix()
                                                                              + CommonConstants.STAT_SHARED_PREFERENCES,
                                                                              Context.MODE_PRIVATE).getString("deviceToken", "");
            if(token.isEmpty()) {
                return false;
            } else {
                
                // build the parameters
                final ArrayMap<String, String> params1 = new ArrayMap<String, String>();
                params1.put("webzine_id", Settings.getWebzineid());
                // Each id list is sent as a JSON array string, for example two ids become
                // ["a","b"].
                params1.put("subscribe_ids", new JSONArray(mEnabledSwitches).toString());
                params1.put("unsubscribe_ids", new JSONArray(mDisabledSwitches).toString());
                params1.put("token", token);
                params1.put("user_id", GBAppUser.instance().getUserId());
                
                // Do the ws call
                return GBNetworkManager.instance().get(Settings.getGbsettingsBackendUrl() + "/pushapi/subscribeAutoPush/",
                                                       params1,
                                                       PushAPIUtils.getAuthHeaders(),
                                                       10000).is2XX();
            }
        }
        
        @Override
        protected void onPostExecute(Boolean success)
        {
            super.onPostExecute(success);
            
            // The dialog is dismissed only if it is still showing.
            if(mProgressDialog.isShowing())
            {
                mProgressDialog.dismiss();
            }
            
            // Only failure is reported; a successful save triggers no callback and only closes the
            // dialog.
            if (!success)
            {
                // The callback is null if the fragment has already been garbage-collected, and
                // then the error is dropped.
                IDataManager.PushSettingsCallback callback = mCallback.get();
                if (callback != null)
                {
                    callback.onError(Languages.getErrorTitle());
                }
            }
        }
    }

    

    /**
     * Switch state is not handled here; Save reads each row's isChecked directly.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        
    }
}
