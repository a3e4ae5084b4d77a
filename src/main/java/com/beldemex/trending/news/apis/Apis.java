/*
 * Holds the service endpoint URLs as static strings. The derived URLs are built from base_url
 * once, at class initialization, so reassigning base_url later leaves them unchanged.
 */
package com.beldemex.trending.news.apis;

public class Apis {
	public static String base_url = 	
		"http://newsapp.example/admin/index.php/mesh_service/"; 
	
	public static String ad_img_base_url = 	
			"http://newsapp.example/admin/"; 
	
		
	
	
    public static String news_categories_url	=	base_url+"GetCategories";
    public static String news_subcategory_base_url=	base_url+"GetRssFeed/";
    public static String comment_url=	base_url+"SetComments/";
    public static String comment_get_url=	base_url+"GetComments/";
    
}
