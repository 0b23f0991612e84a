/*
 * Holds the debug menu's search keyword and its scroll mode as LiveData, so views can observe both
 * values.
 */
package com.jalnoren.plugin.debugsystem.viewmodel;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public class MenuViewModel extends ViewModel {

    public static class MenuViewModelFactory extends ViewModelProvider.NewInstanceFactory {

        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            // modelClass is ignored, so every call yields a MenuViewModel. Both fields are seeded
            // with an empty keyword and false, so the first observers get a value.
            MenuViewModel model = new MenuViewModel();
            //初始化
            model.keyWordData.setValue("");
            model.isStackFromEndData.setValue(false);
            return (T) model;
        }
    }

    //控制器初始数据查询关键字
    public MutableLiveData<String> keyWordData = new MutableLiveData<>();
    //初始化插件控制器的滚动方式
    public MutableLiveData<Boolean> isStackFromEndData = new MutableLiveData<>();


}
