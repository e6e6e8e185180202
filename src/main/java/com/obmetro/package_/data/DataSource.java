package com.obmetro.package_.data;

/**
 * What SdkActions.setDataSource is given.
 */
public interface DataSource {
}
