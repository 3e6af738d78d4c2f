// Stands in for Yalantis Context-Menu.Android's
// com.yalantis.contextmenu.lib.ContextMenuDialogFragment (library not served here): a full-screen
// dialog, dimmed, with the menu rows at the top right; a tapped row closes it and is reported.
package com.yalantis.contextmenu.lib;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.yalantis.contextmenu.lib.interfaces.OnMenuItemClickListener;

public class ContextMenuDialogFragment extends DialogFragment {
    public static final String TAG = ContextMenuDialogFragment.class.getSimpleName();
    private static final String ARG_MENU_PARAMS = "MENU_PARAMS";

    private OnMenuItemClickListener mItemClickListener;

    public static ContextMenuDialogFragment newInstance(MenuParams menuParams) {
        ContextMenuDialogFragment fragment = new ContextMenuDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_MENU_PARAMS, menuParams);
        fragment.setArguments(args);
        return fragment;
    }

    public void setItemClickListener(OnMenuItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(requireContext(), android.R.style.Theme_Translucent_NoTitleBar);
    }

    /**
     * Builds every row at once and shows the dialog with no animation, unlike the library, whose
     * menu rows animate in when it opens and out when it closes.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final MenuParams params = (MenuParams) requireArguments().getSerializable(ARG_MENU_PARAMS);
        FrameLayout root = new FrameLayout(requireContext());
        root.setBackgroundColor(0x99000000);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (params.isClosableOutside) {
                    dismiss();
                }
            }
        });
        LinearLayout menu = new LinearLayout(requireContext());
        menu.setOrientation(LinearLayout.VERTICAL);
        root.addView(menu, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        int size = params.actionBarSize > 0 ? params.actionBarSize
                : (int) (56 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < params.menuObjects.size(); i++) {
            MenuObject item = params.menuObjects.get(i);
            LinearLayout row = new LinearLayout(requireContext());
            row.setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
            TextView title = new TextView(requireContext());
            title.setText(item.title);
            title.setTextColor(0xFFFFFFFF);
            title.setPadding(size / 4, 0, size / 4, 0);
            row.addView(title);
            LinearLayout cell = new LinearLayout(requireContext());
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setBackgroundColor(item.bgColor);
            ImageView icon = new ImageView(requireContext());
            icon.setScaleType(ImageView.ScaleType.CENTER);
            if (item.resource != 0) {
                icon.setImageResource(item.resource);
            }
            cell.addView(icon, new LinearLayout.LayoutParams(size, 0, 1));
            View divider = new View(requireContext());
            if (item.dividerColor != 0) {
                divider.setBackgroundColor(ContextCompat.getColor(requireContext(), item.dividerColor));
            }
            cell.addView(divider, new LinearLayout.LayoutParams(size, 1));
            row.addView(cell, new LinearLayout.LayoutParams(size, size));
            final int position = i;
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed straight away, without the library's closing
                    // animation, before the row's index is passed on.
                    dismiss();
                    if (mItemClickListener != null) {
                        mItemClickListener.onMenuItemClick(v, position);
                    }
                }
            });
            menu.addView(row);
        }
        return root;
    }
}
