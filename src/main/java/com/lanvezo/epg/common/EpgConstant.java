/*
 * Shared string constants: directory paths, keys for EPG values, the entity type names used by the
 * rule checks, and configuration keys. The class is final and has only static fields.
 */
package com.lanvezo.epg.common;

public final class EpgConstant
{	
	// Here are directories
	public static final String EPG_DIR_ROOT			= "bestv";
	
	/**
	 * The config, view and change-log directories are relative paths nested under the root value,
	 * with change-log inside config, so changing the root means updating all four together.
	 */
	public static final String EPG_DIR_CONFIG		= "bestv/bestv-config";
	
	public static final String EPG_DIR_VIEW			= "bestv/bestv-template";
	
	public static final String EPG_DIR_CHANGE_LOG	= "bestv/bestv-config/change-log";
	
	// Here are EPG related variables
	public static final String BESTV_EPG_VERSION	= "BESTV_EPG_VERSION";
	
	public static final String BESTV_EPG_PKMAP		= "BESTV_EPG_PKMAP";
	
	public static final String BESTV_EPG_PARAMMAP	= "BESTV_EPG_PARAMMAP";
	
	// Here are rules in EPG
	public static final String EPG_ENTITY_VODLIST 	= "vod_list";
	
	public static final String EPG_ENTITY_KEYWORDS 	= "keywords";
	
	public static final String EPG_ENTITY_POSITION 	= "position";
	
	public static final String EPG_ENTITY_VOD 		= "vod";
	
	public static final String EPG_ENTITY_TVOD 		= "tvod";
	
	public static final String EPG_ENTITY_CHANNEL 	= "channel";
	
	public static final String EPG_ENTITY_SUBJECT 	= "subject";
	
	public static final String EPG_ENTITY_CATEGORY 	= "category";
	
	public static final String EPG_ENTITY_TVBAR 	= "tvbar";
	
	public static final String EPG_URL				= "url";
	
	/**
	 * Neither page nor tvgather is accepted by any of the TvBar predicates.
	 */
	public static final String EPG_ENTITY_PAGE		= "page";
	
	public static final String EPG_ENTITY_TVGATHER	= "tvgather";
	
	// Here are configurations in EPG
	public static final String EPG_CONFIG			= "BESTV_EPG_CONFIG";
	
	public static final String EPG_CONFIG_TVBAR		= "EPG_CONFIG_TVBAR";
	
	public static final String EPG_CONFIG_TVGATHER	= "EPG_CONFIG_TVGATHER";
	
	public static final String EPG_EMS_CONFIG		= "EPG_EMS_CONFIG";
	
	public static final String EPG_GROUP_PATH		= "EPG_GROUP_PATH";
}
