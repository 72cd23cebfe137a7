/*
 * Holds one LiveData string that the constructor sets to fixed text. getText exposes it as
 * read-only LiveData.
 */
package pro.pdd.com.ui.mch;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class MchViewModel extends ViewModel {

    private MutableLiveData<String> mText;

    public MchViewModel() {
        mText = new MutableLiveData<>();
        mText.setValue("This is MchViewModel fragment");
    }

    public LiveData<String> getText() {
        return mText;
    }
}
