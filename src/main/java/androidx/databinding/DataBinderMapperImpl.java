package androidx.databinding;

/**
 * The mapper the data binding build step would generate: DataBindingUtil creates this class by
 * name and asks it for every binding. It hands each layout on to the app's own mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.garlarix.main.DataBinderMapperImpl());
    }
}
