/*
 * Holds a single LiveData string, set to a fixed English placeholder when the view model is
 * constructed.
 */
package pro.pdd.com.ui.openiv;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class OpenIvViewModel extends ViewModel {

    private MutableLiveData<String> mText;

    public OpenIvViewModel() {
        mText = new MutableLiveData<>();
        mText.setValue("This is dashboard fragment");
    }

    /**
     * Exposed as LiveData so callers can observe the value but not set it.
     */
    public LiveData<String> getText() {
        return mText;
    }
}
