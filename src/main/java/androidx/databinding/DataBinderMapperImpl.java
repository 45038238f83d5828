package androidx.databinding;

/**
 * The mapper DataBindingUtil loads: it merges the app's own layouts with those of the libraries
 * the app mapper names as dependencies.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.bosch.ptmt.thermal.DataBinderMapperImpl());
  }
}
