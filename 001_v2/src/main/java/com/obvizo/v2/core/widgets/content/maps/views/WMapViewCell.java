/*
 * Shows a list of place items as markers on an embedded Google map inside a widget cell, frames
 * the camera around them, and opens a detail screen when a marker's info window is tapped.
 * refreshMapPoints is the entry point: it clears the map, adds one marker per item, records each
 * marker in mCurrentMarkers and widens the lat/long extremes that later frame the camera. Pin
 * icons come either from a section-wide default applied at once or from a per-place image fetched
 * through DataManager, whose result reaches imageRetrieved and then updateMarker. initUI must run
 * before refreshMapPoints, because it binds mMapView and starts the map's lifecycle. Decoded pin
 * bitmaps are reused through an LRU cache keyed by file path and colour.
 */
package com.obvizo.v2.core.widgets.content.maps.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.collection.LruCache;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBMapView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.content.IDataManager;
import com.obvizo.v2.core.data.models.content.GBMaps;
import com.obvizo.v2.core.maps.detail.activities.MapsDetailClassicActivity;
import com.obvizo.v2.core.maps.utils.GBMapMarkerKeeper;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;
import com.obvizo.v2.core.widgets.content.maps.data.GBWidgetMap;
import com.obvizo.v2.core.widgets.content.maps.indicators.GBWidgetMapViewIndicator;
import com.obvizo.v2.data.Settings;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.BitmapDescriptor;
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

/**
 * The cell is its own info-window adapter and image listener, so the marker state built during a
 * refresh is shared with the later tap and image callbacks.
 */
public class WMapViewCell extends WidgetCommonCell implements
		GBBaseRecyclerAdapter.OnActivityLifecycleMethod, GoogleMap.InfoWindowAdapter, IDataManager.ImageListener {

	private static String TAG = GBWidgetMapViewIndicator.class.getSimpleName();

	/**
	 * Extremes start inverted so that the first point with valid coordinates replaces both
	 * its min and its max.
	 */
	private float latMin = 160.f;
	private float lgMin = 180.f;
	private float latMax = -160.f;
	private float lgMax = -180.f;
	private float screenDensity = 1.0f;

	/**
	 * Maps each live marker to its place data; insertion order follows the data index, which the
	 * tap handler relies on when it turns the values into an id list.
	 */
	private Map<Marker, GBMapMarkerKeeper> mCurrentMarkers = new LinkedHashMap<Marker, GBMapMarkerKeeper>();

	public GBMapView mMapView;
	private LruCache<String, Bitmap> mIconsCache;

	public WMapViewCell(Context context) {
		super(context);
		final LayoutInflater factory = LayoutInflater.from(context);
		factory.inflate(R.layout.gb_widgets_common_map_content, mContent, true);
		initCache();
	}

	public WMapViewCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		final LayoutInflater factory = LayoutInflater.from(context);
		factory.inflate(R.layout.gb_widgets_common_map_content, mContent, true);
		initCache();
	}

	public WMapViewCell(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		final LayoutInflater factory = LayoutInflater.from(context);
		factory.inflate(R.layout.gb_widgets_common_map_content, mContent, true);
		initCache();
	}

	private void initCache() {
		// sizeOf reports kilobytes, so this limit counts KB: the cache holds up to 1,048,576 KB of
		// bitmaps before evicting.
		final int maxMemory = 1024 * 1024;
		mIconsCache = new LruCache<String, Bitmap>(maxMemory) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				// A 60x60 ARGB_8888 pin is 14,400 bytes and counts as 14 units after integer
				// division.
				return value.getByteCount() / 1024;
			}
		};
	}

	public void initUI(WidgetCommonBaseUIParameters uiparams) {
		super.initUI(uiparams);
		applyWidgetBackgroundShape(uiparams);

		// Set the ratio float ui parameter as screen density, falling back to 1 when it truncates to zero
		screenDensity = getResources().getDisplayMetrics().density;
		// The cast truncates, so a density of 0.75 reads as 0 and is replaced by 1.0, while 1.5 or
		// 3.0 are kept.
		screenDensity = (int) screenDensity == 0 ? 1.0f : screenDensity;

		// Init the map
		mMapView = (GBMapView) findViewById(R.id.gb_widgets_common_map_content_mapview);

		// handle map height
		final ViewGroup.LayoutParams mapParams = mMapView.getLayoutParams();
		// The height is set to the screen width in pixels, not to the cell's own width.
		mapParams.height = getResources().getDisplayMetrics().widthPixels;
		mMapView.setLayoutParams(mapParams);

		// Init its lifecycle to display it in a recycler view
		mMapView.onCreate(new Bundle());
		// Together with the onCreate above and onResume below, this brings the MapView to a
		// running state in the required order; later host events arrive through
		// onActivityMethodCalled.
		mMapView.onStart();
		mMapView.onResume();

		mMapView.disableParentTouch();
	}

	public MapView getMapView() {
		return mMapView;
	}

	@Override
	protected void findViews() {
		mMapView = (GBMapView) findViewById(R.id.gb_widgets_common_map_content_mapview);
	}

	/**
	 * Forwards each host lifecycle event to the MapView, which does not follow the activity on its
	 * own; the Bundle is used only by the create and save-state cases.
	 */
	@Override
	public void onActivityMethodCalled(GBBaseRecyclerAdapter.ActivityLifeCycleMethod method, Bundle b) {
		switch (method) {
		case ONCREATE:
			mMapView.onCreate(b);
			break;
		case ONSTART:
			mMapView.onStart();
			break;
		case ONRESUME:
			mMapView.onResume();
			break;
		case ONPAUSE:
			mMapView.onPause();
			break;
		case ONSTOP:
			mMapView.onStop();
			break;
		case ONDESTROY:
			mMapView.onDestroy();
			break;
		case ONSAVEINSTANCESTATE:
			mMapView.onSaveInstanceState(b);
			break;
		case ONLOWMEMORY:
			mMapView.onLowMemory();
			break;
		default:
			break;
		}
	}

	public void refreshMapPoints(final GoogleMap map, List<GBWidgetItem> data,
			final String sectionId, final String widgetId) {

		if (map != null) {

			// Markers on the map and keepers in mCurrentMarkers are cleared together, so no keeper
			// points at a removed marker.
			map.clear();
			mCurrentMarkers.clear();

			// Initiate the data
			latMin = 160.f;
			// Resetting the inverted extremes makes the bounds reflect only this call's points;
			// otherwise a previous refresh's places would stretch the frame.
			lgMin = 180.f;
			latMax = -160.f;
			lgMax = -180.f;

			// With null or empty data the map stays cleared, and no listeners or camera moves are
			// set.
			if (data != null && !data.isEmpty()) {
				final int nbPoints = data.size();

				// Create custom adapter
				map.setInfoWindowAdapter(this);

				map.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {

					@Override
					public void onInfoWindowClick(Marker marker) {
						if (mCurrentMarkers != null) {
							final GBMapMarkerKeeper keeper = mCurrentMarkers
									.get(marker);
							if (keeper != null) {

								final Intent i = new Intent(getContext(),
										MapsDetailClassicActivity.class);
								// Rebuilds the full id list in marker order, so selectedItem, the
								// data index stored in the keeper, points at the tapped place
								// within that list.
								final int len = mCurrentMarkers.size();
								final ArrayList<String> ids = new ArrayList<String>(
										len);
								for (Map.Entry<Marker, GBMapMarkerKeeper> entry : mCurrentMarkers
										.entrySet()) {
									String id = entry.getValue().getPlaceId();
									ids.add(id);
								}

								// The list of all marker ids
								i.putStringArrayListExtra(
										"items_ids", ids);
								// Only one subsection is visible in the
								// activity
								i.putExtra(
										"subsectionIndex", 0);
								// The index of the item to select
								i.putExtra("selectedItem",
										keeper.getItemPositionInList());
								i.putExtra("sectionIndex",
										sectionId);
								// The cell's context must be an Activity, because the transition
								// call below casts it.
								getContext().startActivity(i);
								// Add transition animation
								((Activity) getContext()).overridePendingTransition(
										R.anim.gb_transition_in,
										R.anim.gb_transition_out);
							}
						}
					}
				});

				// Section maps default pin icon
				BitmapDescriptor sectionscaledIcon = null;
				// The section default pin is resolved once per refresh and shared by every marker
				// without its own icon; without a valid URL or bitmap it stays null and those
				// markers keep the stock pin.
				Bitmap sectionicon = Utils
						.isStringValid(Settings
								.getGbsettingsSectionsDefaultpiniconImageurl(sectionId)) 
								? DataManager
										.instance()
										.getSettingsBitmap(
												Settings.getGbsettingsSectionsDefaultpiniconImageurl(sectionId))
								: null;
				if (sectionicon != null) {
					// The section icon is first scaled by density, then tinted with the section
					// pin colour.
					final Bitmap coloredIcon = UiUtils
							.createColoredBitmap(createScaledPin(sectionicon),
									Settings.getGbsettingsSectionsDefaultpiniconcolor(sectionId));
					sectionscaledIcon = BitmapDescriptorFactory.fromBitmap(coloredIcon);
				}

				for (int i = 0; i < nbPoints; i++) {
					final GBWidgetMap p = (GBWidgetMap) data.get(i);
					final GBMaps maps = p.getPlace();

					final float longitude = maps.getLongitude();
					final float latitude = maps.getLatitude();

					// Create marker
					final LatLng coord = new LatLng(latitude, longitude);
					final Marker marker = map.addMarker(new MarkerOptions()
							.position(coord).title(maps.getTitle())
							.snippet(maps.getAddress()));

					// Display directly the infowindow if only one point
					if (nbPoints == 1) {
						marker.showInfoWindow();
					}

					// Keep the marker and edit the latlg for map zoom
					GBMapMarkerKeeper data1 = new GBMapMarkerKeeper(marker,
							maps.getId(), i, maps.getPinIconUrl(),
							maps.getPinIconColor(), null);
					mCurrentMarkers.put(marker, data1);
					// Every point widens the extremes; for example (48.8, 2.3) then (45.7, 4.8)
					// leave latMin 45.7, latMax 48.8, lgMin 2.3, lgMax 4.8.
					setMaxAndMinLatAndLg(latitude, longitude);

					// Check if there is an icon for this pin
					final String iconUrl = maps.getPinIconUrl();
					// A per-place icon takes precedence: it is requested asynchronously and
					// applied in updateMarker, so the marker shows the stock pin until then; the
					// section icon is used only when no URL is set.
					if (Utils.isStringValid(iconUrl)) {
						DataManager.instance().getItemPhoto(maps.getId(),
								iconUrl, this, -1, -1);
					} else {
						if (sectionscaledIcon != null) {
							marker.setIcon(sectionscaledIcon);
							// Anchoring at (0.5, 0.5) puts the icon's centre on the coordinate
							// instead of its bottom edge.
							marker.setAnchor(0.5f, 0.5f);
						}
					}
					
				}

				// Create a latlg bounds to center the maps
				final LatLngBounds bounds = new LatLngBounds(new LatLng(
						latMin, lgMin), new LatLng(latMax, lgMax));
				
				// The bounds above span from south-west (latMin, lgMin) to north-east (latMax,
				// lgMax); this listener chooses the camera position once, on the first camera
				// change.
				map.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
					
					@Override
					public void onCameraChange(CameraPosition cameraposition) {
						// Center the map on a default area if set (widgets only)
						final float lat = WidgetsSettings
								.getGbsettingsWidgetsDefaultmapareaLat(widgetId);
						final float lon = WidgetsSettings
								.getGbsettingsWidgetsDefaultmapareaLon(widgetId);
						final int zoom = WidgetsSettings
								.getGbsettingsWidgetsDefaultmapareaZoom(widgetId);
						
						// A value of -180 for both lat and lon means no default area is configured
						// for the widget.
						if (lat != -180.0f
								&& lon != -180.0f) {
							// Clamps the zoom into the range 2 to 21, so 25 becomes 21 and 0
							// becomes 2.
							final int gbzoom = Math.min(Math.max(2, zoom), 21);
							map.moveCamera(CameraUpdateFactory
									.newLatLngZoom(
											new LatLng(lat,
													lon), gbzoom));
							
						} else {
							// Set default lat/lg
							if (nbPoints > 1) {
								// The 70 is padding in pixels kept between the outermost markers
								// and the map edges.
								final CameraUpdate cu = CameraUpdateFactory
										.newLatLngBounds(bounds, 70);
								map.moveCamera(cu);
							} else {
								// Only one place
								final LatLng pointSelected = new LatLng(
										latMax, lgMax);
								map.moveCamera(CameraUpdateFactory
										.newLatLngZoom(pointSelected, 17));
							}
						}
						
						// Removing the listener after its first run keeps later user pans and
						// zooms from snapping back.
						map.setOnCameraChangeListener(null);
					}
				});

				// Nudge the camera so the camera change listener above gets called
				map.moveCamera(CameraUpdateFactory.scrollBy(1, 1));

			} else {
				GBLog.w(TAG, "No places to draw");
			}
		} else {
			GBLog.w(TAG, "Map is null");
		}
	}

	private void setMaxAndMinLatAndLg(float lat, float lg) {
		latMax = Math.max(lat, latMax);
		latMin = Math.min(lat, latMin);
		lgMax = Math.max(lg, lgMax);
		lgMin = Math.min(lg, lgMin);
	}

	private Bitmap createScaledPin(Bitmap tmp) {
		// Pins shrink by density over 4.5: a 90x90 source at density 3.0 becomes 60x60, and at
		// density 1.0 it becomes 20x20.
		return Bitmap.createScaledBitmap(tmp, (int) (tmp.getWidth()
				* screenDensity / 4.5f), (int) (tmp.getHeight()
				* screenDensity / 4.5f), true);
	}

	@Override
	public View getInfoWindow(Marker marker) {
		// Returning null from both this and getInfoContents makes Google Maps draw its default
		// window with the title and snippet.
		return null;
	}

	@Override
	public View getInfoContents(Marker marker) {
		return null;
	}

	@Override
	public void imageRetrieved(String itemid, String fileFullPath) {
		GBLog.i(TAG, "image retrieved: " + fileFullPath);
		updateMarker(itemid, fileFullPath);
	}

	private void updateMarker(String itemid, String fileFullPath) {
		// Before any refresh, or after one with no data, the marker map is empty and the image is
		// ignored.
		if (mMapView != null && !mCurrentMarkers.isEmpty()) {

			GBMapMarkerKeeper mapMarker = null;
			boolean found = false;

			final Iterator<GBMapMarkerKeeper> itr = mCurrentMarkers.values()
					.iterator();
			// Stops at the first keeper whose place id matches; if two markers share a place id,
			// only the first gets the icon.
			while (itr.hasNext() && !found) {
				mapMarker = itr.next();
				if (itemid.contentEquals(mapMarker.getPlaceId())) {
					found = true;
				}
			}

			if (found) {
				try {
					// Check the cache
					final String memoryKey = fileFullPath
							+ mapMarker.getPinIconColor();
					Bitmap b = getBitmapFromMemCache(memoryKey);

					if (b == null) {
						// If the file cannot be decoded, b is null and scaling throws; the catch
						// below logs it and the marker keeps its current icon.
						b = BitmapFactory.decodeFile(fileFullPath);

						// Resize it
						final Bitmap smallMarker = createScaledPin(b);

						b = UiUtils.createColoredBitmap(smallMarker,
								mapMarker.getPinIconColor());

						addBitmapToMemoryCache(memoryKey, b);
					}

					// Set the created icon
					mapMarker.getMarker().setIcon(
							BitmapDescriptorFactory.fromBitmap(b));
					mapMarker.getMarker().setAnchor(0.5f, 0.5f);
				} catch (Exception e) {
					GBLog.e(TAG, e.getMessage(), e);
				}
			}
		}
	}

	public void addBitmapToMemoryCache(String key, Bitmap bitmap) {
		// The first bitmap stored under a key is kept; a later put with the same key is ignored.
		if (getBitmapFromMemCache(key) == null) {
			mIconsCache.put(key, bitmap);
		}
	}

	public Bitmap getBitmapFromMemCache(String key) {
		return mIconsCache.get(key);
	}

}
