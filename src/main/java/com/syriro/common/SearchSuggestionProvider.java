/*
 * Records recent search queries for suggestions under the fixed AUTHORITY. DATABASE_MODE_QUERIES
 * stores only the query text.
 */
package com.syriro.common;

import android.content.SearchRecentSuggestionsProvider;

public class SearchSuggestionProvider extends SearchRecentSuggestionsProvider {
	public SearchSuggestionProvider()
	{
		setupSuggestions(AUTHORITY, MODE);
	}
	public final static String AUTHORITY ="com.sample.googlemap.SuggestionProvider";
	public final static int MODE = DATABASE_MODE_QUERIES;
}
