package androidx.databinding;

/** The app's mapper that DataBindingUtil loads (generated per app by the data-binding compiler). */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.valsaren.android.DataBinderMapperImpl());
  }
}
