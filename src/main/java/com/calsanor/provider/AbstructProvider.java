/*
 * Single-method contract for any source that supplies a list of Video objects.
 */
package com.calsanor.provider;

import com.calsanor.data.model.Video;

import java.util.List;

public interface AbstructProvider {


	List<Video> getList();

}
