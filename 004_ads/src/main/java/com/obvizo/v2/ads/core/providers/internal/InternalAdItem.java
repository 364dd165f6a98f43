/*
 * Holds one internal ad campaign: its id plus, for each of four placements (banner, splash, home
 * banner, home rectangle), three lists of image, link and internal URLs read from a campaign JSON
 * node. The item is built with an id, either given directly or read from "idCamp", and then
 * completeAdItemWithJson fills the lists and marks the item as preloaded. The getters expose those
 * lists, and a list stays null for any placement the JSON did not contain. resetCampain nulls all
 * twelve lists but keeps the id and the preloaded flag.
 */
package com.obvizo.v2.ads.core.providers.internal;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.modules.ads.data.AdItem;

import java.util.ArrayList;

public class InternalAdItem extends AdItem {

	private static final String TAG = InternalAdItem.class.getSimpleName();

	/**
	 * Each placement's three lists run in parallel: index i in each holds entry i of that
	 * placement's JSON array, with null where the entry lacks that key.
	 */
	private ArrayList<String> bannerImageUrl   , bannerLinkUrl   , bannerInternalUrl;
	private ArrayList<String> splashImageUrl   , splashLinkUrl   , splashInternalUrl;
	private ArrayList<String> homeBannerImageUrl , homeBannerLinkUrl , homeBannerInternalUrl;
	private ArrayList<String> homeRectangleImageUrl, homeRectangleLinkUrl, homeRectangleInternalUrl;
	private boolean isPreloadedData = false;
	private boolean downloadFinished    ;
	
	private String campaignId;
	
	
	
	public InternalAdItem(String campainId){
		super.mType = SettingsConstants.AdType.INTERNAL;
		
		downloadFinished = false;
		this.campaignId = campainId;
	}
	
	/**
	 * If the node has no "idCamp", get returns null and the textValue call throws; the catch logs
	 * a warning and campaignId stays null. If "idCamp" holds a non-text value, textValue returns
	 * null without throwing.
	 */
	public InternalAdItem( JsonNode campaign ){
		super.mType = SettingsConstants.AdType.INTERNAL;
		downloadFinished = false;
		try{
			campaignId = campaign.get("idCamp").textValue();
		}catch( Exception e ){
			GBLog.w(TAG, "CampId impossible to get, campaign not retrieved");
		}
	}

	
	
	
	/**
	 * A null campaign returns early and leaves the preloaded flag unset. Each placement key that
	 * is present replaces that placement's lists with new ones sized to its array. An absent key
	 * leaves the lists from any earlier call untouched. Example:
	 * "banner":[{"imageUrl":"a"},{"linkUrl":"b"}] gives image [a,null], link [null,b] and internal
	 * [null,null].
	 */
	public void completeAdItemWithJson(JsonNode campaign) {
		if (campaign==null){
			return;
		}
		isPreloadedData = true;

		GBLog.v(TAG, "after banner and splash request");
		if(campaign.has("banner")){
			JsonNode infos	= campaign.get("banner");
			// The placement value is read as an array: size gives the entry count, and get(i)
			// fetches entry i.
			int size = infos.size();
			bannerImageUrl    = new ArrayList<String>(size);
			bannerLinkUrl     = new ArrayList<String>(size);
			bannerInternalUrl = new ArrayList<String>(size);

			for(int i=0 ; i<size ; i++){
				JsonNode item = infos.get(i);
				// Inserting at index i, which always equals the list's current size, appends, so
				// list order matches the JSON order. textValue yields null for a present but
				// non-string value.
				if(item.has("imageUrl"))	bannerImageUrl.add(i, item.get("imageUrl").textValue());
				else						bannerImageUrl.add(i, null);
				if(item.has("linkUrl"))		bannerLinkUrl.add(i, item.get("linkUrl").textValue());
				else						bannerLinkUrl.add(i, null);
				if(item.has("internalUrl"))	bannerInternalUrl.add(i, item.get("internalUrl").textValue());
				else						bannerInternalUrl.add(i, null);
			}
		}

		if(campaign.has("splash")){
			JsonNode infos	= campaign.get("splash");
			int size = infos.size();
			splashImageUrl    = new ArrayList<String>(size);
			splashLinkUrl     = new ArrayList<String>(size);
			splashInternalUrl = new ArrayList<String>(size);

			for(int i=0 ; i<size ; i++){
				JsonNode item = infos.get(i);
				if(item.has("imageUrl"))	splashImageUrl.add(i, item.get("imageUrl").textValue());
				else						splashImageUrl.add(i, null);
				if(item.has("linkUrl"))		splashLinkUrl.add(i, item.get("linkUrl").textValue());
				else						splashLinkUrl.add(i, null);
				if(item.has("internalUrl"))	splashInternalUrl.add(i, item.get("internalUrl").textValue());
				else						splashInternalUrl.add(i, null);
			}
		}

		if(campaign.has("homebanner")){
			JsonNode infos	= campaign.get("homebanner");
			int size = infos.size();
			homeBannerImageUrl    = new ArrayList<String>(size);
			homeBannerLinkUrl     = new ArrayList<String>(size);
			homeBannerInternalUrl = new ArrayList<String>(size);

			for(int i=0 ; i<size ; i++){
				JsonNode item = infos.get(i);
				if(item.has("imageUrl"))	homeBannerImageUrl.add(i, item.get("imageUrl").textValue());
				else						homeBannerImageUrl.add(i, null);
				if(item.has("linkUrl"))		homeBannerLinkUrl.add(i, item.get("linkUrl").textValue());
				else						homeBannerLinkUrl.add(i, null);
				if(item.has("internalUrl"))	homeBannerInternalUrl.add(i, item.get("internalUrl").textValue());
				else						homeBannerInternalUrl.add(i, null);
			}
		}

		if(campaign.has("homerectangle")){
			JsonNode infos	= campaign.get("homerectangle");
			int size = infos.size();
			homeRectangleImageUrl    = new ArrayList<String>(size);
			homeRectangleLinkUrl     = new ArrayList<String>(size);
			homeRectangleInternalUrl = new ArrayList<String>(size);

			for(int i=0 ; i<size ; i++){
				JsonNode item = infos.get(i);
				if(item.has("imageUrl"))	homeRectangleImageUrl.add(i, item.get("imageUrl").textValue());
				else						homeRectangleImageUrl.add(i, null);
				if(item.has("linkUrl"))		homeRectangleLinkUrl.add(i, item.get("linkUrl").textValue());
				else						homeRectangleLinkUrl.add(i, null);
				if(item.has("internalUrl"))	homeRectangleInternalUrl.add(i, item.get("internalUrl").textValue());
				else						homeRectangleInternalUrl.add(i, null);
			}
		}
		
	}

	/**
	 * True once completeAdItemWithJson has received any non-null node, even one that has none of
	 * the four placement keys.
	 */
	public boolean isPreloadedData() 				{	return isPreloadedData 				;	}
	public ArrayList<String> 	getBannerImageUrl() 		{ 	return bannerImageUrl 	; 	}
	public ArrayList<String> 	getBannerLinkUrl() 		{ 	return bannerLinkUrl 	; 	}
	public ArrayList<String> 	getBannerInternalUrl() 	{ 	return bannerInternalUrl; 	}
	public ArrayList<String> 	getSplashImageUrl() 		{ 	return splashImageUrl 	; 	}
	public ArrayList<String> 	getSplashLinkUrl() 		{ 	return splashLinkUrl 	; 	}
	public ArrayList<String> 	getSplashInternalUrl() 	{ 	return splashInternalUrl; 	}
	public ArrayList<String> 	getHomeBannerImageUrl() 		{ 	return homeBannerImageUrl 	; 	}
	public ArrayList<String> 	getHomeBannerLinkUrl() 		{ 	return homeBannerLinkUrl 	; 	}
	public ArrayList<String> 	getHomeBannerInternalUrl() 	{ 	return homeBannerInternalUrl; 	}
	
	public ArrayList<String> 	getHomeRectangleImageUrl() 		{ 	return homeRectangleImageUrl 	; 	}
	public ArrayList<String> 	getHomeRectangleLinkUrl() 		{ 	return homeRectangleLinkUrl 	; 	}
	public ArrayList<String> 	getHomeRectangleInternalUrl() 	{ 	return homeRectangleInternalUrl; 	}

	public  String getCampaignId() 						{	return 	campaignId;		}
	
	/**
	 * Uses the campaign id as the identifier, so it is null when the JSON constructor could not
	 * read "idCamp".
	 */
	@Override
	public String getIdentifier(){
		return getCampaignId();
	}
	
	
	/**
	 * Only the URL lists are cleared. campaignId and isPreloadedData keep their values, so
	 * isPreloadedData() still returns true after a reset until new data arrives.
	 */
	public void resetCampain(){
		
		bannerImageUrl    = null;
		bannerLinkUrl     = null;
		bannerInternalUrl = null;
		splashImageUrl    = null;
		splashLinkUrl     = null;
		splashInternalUrl = null;
		
		homeBannerImageUrl    = null;
		homeBannerLinkUrl     = null;
		homeBannerInternalUrl = null;
		
		homeRectangleImageUrl    = null;
		homeRectangleLinkUrl     = null;
		homeRectangleInternalUrl = null;
		
	}
	
	
	
}
