/*
 * Shows a sheet pinned to the bottom of the screen and as wide as the screen, with the dubbing
 * roles in a grid, and reports the tapped role back to the caller. showDialog packs the roles into
 * the fragment arguments as a parcelable list and keeps the listener in a field.
 * initViewsAndEvents later reads that list back, sizes the grid and wires the item clicks.
 * RoleInfo is the Parcelable that carries each role through the Bundle, so the order in which it
 * writes and reads its fields must stay in step.
 */
package com.evrovo.yyb.clazz.student.dubbing.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.dubbing.adapter.DubbingChooseRoleAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 配音选择角色的dialog
 *
 */

public class DubbingChooseRoleDialog extends BaseDialogFragment {

    /**
     * Set directly by showDialog rather than passed through the arguments; the item click checks
     * it for null before calling it.
     */
    private OnChooseRoleListener mRoleListener;

    /**
     * The list must be an ArrayList at runtime, because it is cast to one for
     * putParcelableArrayList; any other List type fails here with a ClassCastException.
     */
    public static DubbingChooseRoleDialog showDialog(Activity activity, List<RoleInfo> roleInfoList, OnChooseRoleListener listener) {
        DubbingChooseRoleDialog dialog = new DubbingChooseRoleDialog();
        Bundle args = new Bundle();
        args.putParcelableArrayList("role_list", (ArrayList<? extends Parcelable>) roleInfoList);
        dialog.mRoleListener = listener;
        dialog.showDialog(activity, dialog);
        dialog.setArguments(args);
        dialog.setUserVisibleHint(true);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The BottomDialog style plus BOTTOM gravity keeps the sheet against the lower edge of the
        // screen; setDialogWidth then stretches it to full width.
        Dialog dlg = new Dialog(getActivity(), R.style.BottomDialog);
        Window window = dlg.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            window.setAttributes(lp);
        }
        return dlg;
    }

    @Override
    public void setDialogWidth() {
        Dialog dialog = getDialog();
        final Window window = dialog.getWindow();
        if (window != null) {
            // The width is the full screen width and the height follows the content, so the number
            // of grid rows decides how tall the sheet is.
            window.setLayout(Utils.getScreenWidth(mActivity), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    protected void initViewsAndEvents(View rootView) {
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        }
        setBackgroundTranslucent();
        MRecyclerView mRecyclerView = rootView.findViewById(R.id.role_recyclerview);
        // Reads back the list that showDialog stored under the same "role_list" key.
        List<RoleInfo> roleInfoList = getArguments().getParcelableArrayList("role_list");
        // The column count is the role count capped at three: 2 roles give 2 columns, and 5 roles
        // give 3 columns over 2 rows. It stays 1 when TextTools.isEmpty reports the list as empty,
        // because GridLayoutManager needs at least one column.
        int spanCount = 1;
        if (!TextTools.isEmpty(roleInfoList)) {
            spanCount = Math.min(roleInfoList.size(), 3);
        }
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(),
                spanCount, RecyclerView.VERTICAL, false));
        mRecyclerView.setNestedScrollingEnabled(false);
        DubbingChooseRoleAdapter roleAdapter = new DubbingChooseRoleAdapter(getContext(), roleInfoList);
        mRecyclerView.setAdapter(roleAdapter);
        // The sheet is dismissed before the listener runs. The chosen role is looked up in the
        // adapter by the clicked position.
        roleAdapter.setOnItemClickListener((view, position) -> {
            dismiss();
            if (mRoleListener != null) {
                mRoleListener.onChooseRole(roleAdapter.getItem(position));
            }
        });
    }

    @Override
    protected void detoryViewAndThing() {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.dialog_dubbing_choose_role;
    }

    @Override
    public int getDialogAnim() {
        return R.style.dialogUpDownAnim;
    }


    @Override
    public boolean isCancelable() {
        return true;
    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected void onUserVisible() {

    }

    public interface OnChooseRoleListener {
        /**
         * 选择角色
         *
         * @param roleInfo
         */
        void onChooseRole(RoleInfo roleInfo);
    }

    /**
     * 配音角色的基本信息
     */
    public static class RoleInfo implements Parcelable {
        private String mId;//角色id
        private String mName;//角色名称
        private int mSex;//性别
        private String mAvatar;//角色头像

        public RoleInfo(String id, String name, int sex, String avatar) {
            mId = id;
            mName = name;
            mSex = sex;
            mAvatar = avatar;
        }


        /**
         * Writes id, name, sex and avatar in this order. The Parcel constructor and readFromParcel
         * read the fields in the same order, so all three must change together.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(mId);
            dest.writeString(mName);
            dest.writeInt(mSex);
            dest.writeString(mAvatar);
        }

        @Override
        public int describeContents() {
            // Returns zero because no field holds a file descriptor.
            return 0;
        }

        /**
         * Refills an existing instance, reading fields in the same order as writeToParcel.
         */
        public void readFromParcel(Parcel src) {
            mId = src.readString();
            mName = src.readString();
            mSex = src.readInt();
            mAvatar = src.readString();
        }

        /**
         * Lets the Bundle rebuild each RoleInfo when initViewsAndEvents reads the list back, by
         * passing the Parcel to the protected constructor.
         */
        public static final Creator<RoleInfo> CREATOR = new Creator<RoleInfo>() {
            /**
             * Create a new instance of the Parcelable class, instantiating it
             * from the given Parcel whose data had previously been written by
             * writeToParcel.
             *
             * @param source The Parcel to read the object's data from.
             * @return Returns a new instance of the Parcelable class.
             */
            @Override
            public RoleInfo createFromParcel(Parcel source) {
                return new RoleInfo(source);
            }

            /**
             * Create a new array of the Parcelable class.
             *
             * @param size Size of the array.
             * @return Returns an array of the Parcelable class, with every entry
             * initialized to null.
             */
            @Override
            public RoleInfo[] newArray(int size) {
                return new RoleInfo[size];
            }
        };

        protected RoleInfo(Parcel in) {
            mId = in.readString();
            mName = in.readString();
            mSex = in.readInt();
            mAvatar = in.readString();
        }

        public String getAvatar() {
            return mAvatar;
        }

        public String getId() {
            return mId;
        }

        public String getName() {
            return mName;
        }

        public int getSex() {
            return mSex;
        }
    }
}
