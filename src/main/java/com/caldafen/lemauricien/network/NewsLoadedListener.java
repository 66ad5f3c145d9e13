/*
 * Callback interface that is handed a list of ArticleModel objects once news has been loaded.
 */
package com.caldafen.lemauricien.network;

import com.caldafen.lemauricien.models.ArticleModel;

import java.util.List;

public interface NewsLoadedListener {
    void onNewsLoaded(List<ArticleModel> list);
}
