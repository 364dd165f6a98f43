/*
 * Hosts a Google map that shows users with non-zero coordinates as markers whose icons become
 * round photos scaled to ICON_SIZE. onResume obtains the map asynchronously and, when the geoloc
 * module is active, sets up padding, the location layer, info-window clicks that open user
 * details, and an insets observer. refreshMapPoints must run after the map is ready; otherwise it
 * only logs and returns. It rebuilds the markers and the bounding box, requests photos whose
 * callback imageRetrieved updates the matching marker, then positions the camera once through a
 * camera-change listener that a 1-pixel scroll triggers.
 */
package com.obvizo.v2.core.users.v1.list.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.InsetsManager;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.NavigationAnimationUtils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.content.IDataManager;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.models.content.GBUser;
import com.obvizo.v2.core.maps.list.fragments.MapListFragment;
import com.obvizo.v2.core.maps.utils.GBMapMarkerKeeper;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.modules.geoloc.GBGeolocModuleManager;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class UsersListMapFragment extends SupportMapFragment implements IDataManager.ImageListener, GoogleMap.InfoWindowAdapter
{
    /**
     * The log tag is MapListFragment's simple name, so this class logs under that name.
     */
    static private String TAG = MapListFragment.class.getSimpleName();

    /**
     * Pin edge length in pixels, read once from the collapsed navbar button height.
     */
    private static final int ICON_SIZE = GBApplication.getAppResources().getDimensionPixelSize(R.dimen.navbar_collapsed_btn_height);

    private GoogleMap mMap;
    /**
     * The bounds start inverted (min 160, max -160), so any coordinate between -160 and 160
     * replaces both on the first point.
     */
    private float latMin = 160;
    private float lgMin = 160;
    private float latMax = -160;
    private float lgMax = -160;

    /**
     * A LinkedHashMap keeps insertion order, which is list order; the click handler relies on it
     * to build the detail list and the index.
     */
    private Map<Marker, GBMapMarkerKeeper> mCurrentMarkers = new LinkedHashMap<Marker, GBMapMarkerKeeper>();
    private float screenDensity = 1f;
    private String mSectionId = null;

	public static UsersListMapFragment newInstance(String sectionId)
	{
		final UsersListMapFragment fragment = new UsersListMapFragment();
        Bundle args = new Bundle(1);
        // refreshMapPoints reads this key back through recoverBundle.
        args.putString("sectionId", sectionId);
        fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
        // Saved state is preferred over the arguments.
        if (savedInstanceState != null) // Restore value of members from saved state
            recoverBundle(savedInstanceState);
        else
            recoverBundle(getArguments());

		return super.onCreateView(inflater, container, savedInstanceState);
	}

    private void recoverBundle(Bundle state)
    {
        // A null bundle leaves mSectionId unchanged.
        if(state != null)
        {
            mSectionId = state.getString("sectionId");
        }

    }

    @Override
    public void onResume() {
        screenDensity = this.getResources().getDisplayMetrics().density;
        // A density that truncates to 0 (below 1.0, e.g. 0.75) becomes 1.0; 2.625 stays 2.625.
        screenDensity = (((int) screenDensity) == 0 ? 1.0f : (float)screenDensity);

        getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                // Assigned before the module check, so refreshMapPoints can draw even when the
                // geoloc module is inactive; only the extra setup below is skipped.
                UsersListMapFragment.this.mMap = googleMap;

                if(!GBGeolocModuleManager.getInstance().isModuleActivated()) {
                    GBLog.w(TAG, "Map is null");
                    return;
                }
                if(mMap != null)
                {
                    // Top padding keeps map controls and camera framing below the collapsed
                    // navbar.
                    mMap.setPadding(0, NavbarUtils.getCollapsedNavbarHeight(mSectionId) , 0, 0);
                    // Location layer needs the foreground location permission
                    if(GBGeolocModuleManager.getInstance().getBridgeImplementation().isForegroundPermissionGranted())
                        mMap.setMyLocationEnabled(true);

                    mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener()
                    {

                        @Override
                        public void onInfoWindowClick(Marker marker)
                        {
                            if(mCurrentMarkers != null)
                            {
                                // The keeper is looked up by the clicked Marker object itself.
                                GBMapMarkerKeeper temp = mCurrentMarkers.get(marker);
                                if(temp != null)
                                {
                                    // build place array for Intent navigation
                                    int numberOfElems = mCurrentMarkers.size();
                                    // Holds only users that got a marker, so positions can differ
                                    // from grid positions. For example, with three markers and the
                                    // second one clicked, currentPos ends at 1, matched by keeper
                                    // identity.
                                    ArrayList<GBUser> detailItemsList = new ArrayList<GBUser>(numberOfElems);
                                    int i = 0;
                                    int currentPos = 0;
                                    for (Map.Entry<Marker, GBMapMarkerKeeper> entry : mCurrentMarkers.entrySet())
                                    {
                                        detailItemsList.add((GBUser) entry.getValue().getItem());
                                        if (temp == entry.getValue())
                                            currentPos = i;
                                        ++i;
                                    }

                                    Intent intent = NavigationAndDetailsFactory.createUserDetailIntent(mSectionId, detailItemsList, currentPos, getActivity());
                                    startActivity(intent);
                                    NavigationAnimationUtils.overrideForwardAnimation(getActivity(), NavigationAnimationUtils.NavigationAnimationType.LATERAL);
                                }
                            }
                        }

                    });

                    // Adjusts the map bottom padding according to the current insets
                    InsetsManager.INSTANCE.getScreenState(mSectionId).observe(UsersListMapFragment.this, new Observer<InsetsManager.OnScreenState>() {
                        @Override
                        public void onChanged(InsetsManager.OnScreenState onScreenState) {
                            int padding = getResources().getDimensionPixelSize(R.dimen.users_map_marker_padding_users);
                            int insets = InsetsManager.INSTANCE.getInsetValue(mSectionId);
                            int bottom = padding + insets;
                            mMap.setPadding(0, NavbarUtils.getCollapsedNavbarHeight(mSectionId), 0, bottom);
                        }
                    });
                }
                else
                {
                    GBLog.w(TAG, "Map is null");
                }
            }
        });

        super.onResume();

    }

    /**
     * Grows the bounding box. Points (48.8, 2.3) and (45.7, 4.8) give latitudes 45.7 to 48.8 and
     * longitudes 2.3 to 4.8.
     */
    private void setMaxAndMinLatAndLg(float lat, float lg)
    {
        latMax = Math.max(lat, latMax);
        latMin = Math.min(lat, latMin);
        lgMax = Math.max(lg, lgMax);
        lgMin = Math.min(lg, lgMin);
    }

    public void refreshMapPoints(final List<GBItem> itemsList)
    {
        GBLog.d(TAG, "refreshing map");

        // The map must already be ready, as set in onResume's callback; an early call draws
        // nothing.
        if(mMap == null)
        {
            GBLog.w(TAG, "Map is null");
            return;
        }

        // Old markers, keepers and bounds are reset so a previous list cannot widen the new
        // bounds.
        mMap.clear();
        mCurrentMarkers.clear();
        latMin = 160;
        lgMin = 160;
        latMax = -160;
        lgMax = -160;

        // An empty or null list leaves the map cleared.
        if (itemsList == null || itemsList.size() == 0)
        {
            GBLog.w(TAG, "No places to draw");
            return;
        }

        final int nbPoints = itemsList.size();

        // Routes info windows through getInfoContents below.
        mMap.setInfoWindowAdapter(this);

        for (int i = 0; i < nbPoints; ++i)
        {
            // Every item must be a GBUser; any other GBItem type makes this cast throw.
            final GBUser user = (GBUser) itemsList.get(i);
            final float lg = user.getLongitude();
            final float lat = user.getLatitude();

            // A zero in either coordinate counts as no location, and the user gets no marker. For
            // example, lat 0 with lng 10 is skipped.
            if (lg != 0 && lat != 0)
            {
                final LatLng loc = new LatLng(lat, lg);

                final Marker marker = mMap.addMarker(new MarkerOptions().position(loc).title(user.getDisplayName()).snippet(user.getDescription()));
                // The user id is stored as the place id that updateMarker later matches.
                final GBMapMarkerKeeper markerKeeper = new GBMapMarkerKeeper(marker, user.getId(), i, user.getUrlPhoto(), 0, itemsList.get(i));

                mCurrentMarkers.put(marker, markerKeeper);

                setMaxAndMinLatAndLg(lat, lg);

                // With a photo URL, the icon arrives later through imageRetrieved; otherwise the
                // section's default thumbnail is applied at once.
                if (Utils.isStringNonNull(user.getUrlPhoto()))
                    DataManager.instance().getItemPhoto(user.getId(), user.getUrlPhoto(), this, -1, -1);
                else
                    updateMarker(user.getId(), DataManager.instance().getSettingsBitmap(Settings.getGbsettingsSectionsDefaultthumbImageUrl(mSectionId)));

            }
        }

        // When no user had coordinates, there is nothing to frame and no camera listener is set.
        if (mCurrentMarkers.isEmpty())
            return;

        // The southwest corner comes from the minimums and the northeast corner from the maximums.
        final LatLngBounds bounds = new LatLngBounds(new LatLng(latMin, lgMin), new LatLng(latMax, lgMax));

        GBLog.d(TAG, "mins: " + String.valueOf(latMin) + " " + String.valueOf(lgMin) + " maxs: " + String.valueOf(latMax) + " " + String.valueOf(lgMax));

        mMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener()
        {

            @Override
            public void onCameraChange(CameraPosition cameraPosition)
            {


            	float lat =  Settings.getGbsettingsSectionsDefaultmapareaLat(mSectionId);
            	float lg =  Settings.getGbsettingsSectionsDefaultmapareaLon(mSectionId);
            	int zoom =  Settings.getGbsettingsSectionsDefaultmapareaZoom(mSectionId);
            	// A configured default area wins when neither coordinate is -180, with zoom
            	// clamped to 2–21 (25 becomes 21, 0 becomes 2).
            	if(lat != -180 && lg != -180 ){
            		zoom = Math.min(Math.max(2, zoom), 21);
		            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lg),zoom));
            	}else if (nbPoints > 1)
            		mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 70));
                else
                	mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latMax, lgMax), 17));
                // Cleared so the listener runs only once and later user panning is not overridden.
                mMap.setOnCameraChangeListener(null);
            }
        });
        
        // move camera scrolling to bring the map point listener. Do not remove.
        mMap.moveCamera(CameraUpdateFactory.scrollBy(1, 1));
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // Returning null keeps the default window frame and uses getInfoContents for its content.
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        // A fresh view is inflated per call; only the title is set, and the image gets a gray
        // filter with no picture assigned here.
        View v = (((Activity) getActivity()).getLayoutInflater()).inflate(R.layout.maplist_info_window, null);
        TextView title = (TextView) v.findViewById(R.id.maplist_infowindow_title);
        ImageView iv = (ImageView)v.findViewById(R.id.maplist_infowindow_image);

        title.setText(marker.getTitle());
        iv.setColorFilter(Color.GRAY);
        return v;
    }

    @Override
    public void imageRetrieved(final String id, final String filePath)
    {
        GBLog.i(TAG, "image retrieved: " + filePath);
        
        // The id is the user id passed to getItemPhoto in refreshMapPoints.
        updateMarker(id, filePath);
    }

    /**
     * Linear search that stops at the first keeper whose place id equals id; with no match nothing
     * changes. Any exception from decoding, cropping or scaling is logged, and the marker keeps
     * its current icon.
     */
    private void updateMarker(String id, String downloadPath) {
        if(mMap == null || mCurrentMarkers.isEmpty())
            return;

        Iterator<GBMapMarkerKeeper> it = mCurrentMarkers.values().iterator();
        boolean isFind = false;
        GBMapMarkerKeeper temp = null;
        while(it.hasNext() && !isFind)
        {
            temp = it.next();
            if(id.contentEquals(temp.getPlaceId()))
                isFind = true;
        }

        if(isFind)
        {
            try
            {
                Bitmap pictureBitmap = BitmapFactory.decodeFile(downloadPath);
                Bitmap PinBitmapCircle = UiUtils.getCircleBitmap(pictureBitmap);
                Bitmap pinBitmapScale = createScaledPin(PinBitmapCircle);
                temp.getMarker().setIcon(BitmapDescriptorFactory.fromBitmap(pinBitmapScale));
                // Centers the round icon on the coordinates instead of using the default
                // bottom-centre anchor.
                temp.getMarker().setAnchor(0.5f, 0.5f);
            }
            catch(Exception e)
            {
                GBLog.e(TAG, e.getMessage(), e);
            }

        }
    }

    /**
     * Same matching and drawing as the file-path version, but for a bitmap already in memory, such
     * as the default thumbnail.
     */
    private void updateMarker(String id, Bitmap pictureBitmap) {
        if(mMap == null || mCurrentMarkers.isEmpty())
            return;

        Iterator<GBMapMarkerKeeper> it = mCurrentMarkers.values().iterator();
        boolean isFind = false;
        GBMapMarkerKeeper temp = null;
        while(it.hasNext() && !isFind)
        {
            temp = it.next();
            if(id.contentEquals(temp.getPlaceId()))
                isFind = true;
        }

        if(isFind)
        {
            try
            {
                Bitmap PinBitmapCircle = UiUtils.getCircleBitmap(pictureBitmap);
                Bitmap pinBitmapScale = createScaledPin(PinBitmapCircle);
                temp.getMarker().setIcon(BitmapDescriptorFactory.fromBitmap(pinBitmapScale));
                temp.getMarker().setAnchor(0.5f, 0.5f);
            }
            catch(Exception e)
            {
                GBLog.e(TAG, e.getMessage(), e);
            }
        }
    }

    private Bitmap createScaledPin(Bitmap pinBitmap) {
        // Always a square of ICON_SIZE with filtering, so non-square input is stretched.
        return Bitmap.createScaledBitmap(pinBitmap, ICON_SIZE, ICON_SIZE, true);
    }
}
