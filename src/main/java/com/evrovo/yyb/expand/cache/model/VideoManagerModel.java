/*
 * Empty model given to the presenter's base; adds nothing to BaseModel.
 */
package com.evrovo.yyb.expand.cache.model;

import com.evrovo.yyb.framework.model.BaseModel;

public class VideoManagerModel extends BaseModel {
}
