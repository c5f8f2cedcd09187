package androidx.databinding;

/** The app's binding component (generated per app by the data-binding compiler): no adapters need an instance here. */
public interface DataBindingComponent {
}
