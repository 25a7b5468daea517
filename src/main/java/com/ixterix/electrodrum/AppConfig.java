/*
 * Keeps one shared, lazily created set of mutable settings: screen size, rank names with chip
 * thresholds, ad unit ids and column name strings. Other code reads and writes the public fields
 * directly. scaleToScreen maps a size laid out for a 720-pixel-wide screen onto whatever
 * screenWidth currently holds.
 */
package com.ixterix.electrodrum;

public class AppConfig {

	public static AppConfig instance;
	public String  defaultLevel = "4";
	public boolean debugMode = false;
	public int selectedRankIndex = 1;
	public long chipsPerWin = 100;
	public String currentRank="Fish";
	public String defaultHand="H";
	public int screenHeight = 1280;			//	Default dimensions for a 1280x720 device
	public int screenWidth = 720 ;
	public boolean noAds = false;
	/**
	 * Paired by index with rankChipThresholds; each array holds eight entries.
	 */
	public String[] rankNames = new String[]{"Fish", "Rookie" ,"Talented","Big Dog","Expert","Master","Star","Pro"};
	public String[] rankChipThresholds = new String[]{"500", "1500" ,"5000","25000" ,"150000","1500000","10000000","100000000"};

	public String bannerAdUnitId = "YOUR_ADMOB_BANNER_UNIT_ID";
	public String interstitialAdUnitId = "YOUR_ADMOB_INTERSTITIAL_UNIT_ID";

	public boolean premium = false;
	
	public String idColumn = "_id";
	public String imageColumn = "image";
	public String nameColumn = "name";
	public String chipsColumn = "chips";
	public String skuIdColumn = "sku_id";
	public String tagColumn = "tag";
	public String discountColumn = "discount";
	public String bootValueColumn = "boot_value";
	public String playedColumn = "played";
	public String winColumn = "win";
	public String bigWonColumn = "big_won";
	public String deckColumn = "deck";
	public String categoryColumn = "category";
	public String modeColumn = "mode";
	
	public static AppConfig getInstance(){
		if(instance == null) instance = new AppConfig();
		return instance;
	}
	
	// Scales a size given for a 720px wide screen to the current screen width
	public int scaleToScreen(int num){
		// Multiplies before dividing so integer division drops only the final fraction; for
		// example, 70 on a 1080-wide screen gives 70*1080/720 = 105.
		return  (num * screenWidth) / 720;
	}
	
}
