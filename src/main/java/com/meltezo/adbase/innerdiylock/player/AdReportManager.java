/*
 * Shows a non-cancelable feedback dialog built from a layout of preset choice views, reason views
 * and a free-text box with a submit button. Every preset or reason click, and any submit with
 * non-empty text, shows a success toast, calls the optional listener and dismisses the dialog. The
 * class has a private constructor and is used only through its static method.
 */
package com.meltezo.adbase.innerdiylock.player;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import com.meltezo.adbase.R;

public class AdReportManager {

    private AdReportManager() {
    }

    public static void showReportDialog(Context context, ReportListener reportListener) {
        final Dialog dialog = new Dialog(context);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_report, null, false);
        dialog.setContentView(contentView);
        // Not cancelable, so back presses and outside taps leave it open; only a choice or a valid
        // submit closes it.
        dialog.setCancelable(false);

        // One handler serves all eight choice views and the submit path; the listener may be null,
        // and the dialog is dismissed after it runs.
        View.OnClickListener onClickListener = v -> {
            Toast.makeText(context, "反馈成功", Toast.LENGTH_SHORT).show();
            if (reportListener != null) {
                reportListener.onReportSuccess();
            }
            dialog.dismiss();
        };

        contentView.findViewById(R.id.tv0).setOnClickListener(onClickListener);
        contentView.findViewById(R.id.tv1).setOnClickListener(onClickListener);
        contentView.findViewById(R.id.tv2).setOnClickListener(onClickListener);

        contentView.findViewById(R.id.tvReason0).setOnClickListener(onClickListener);
        contentView.findViewById(R.id.tvReason1).setOnClickListener(onClickListener);
        contentView.findViewById(R.id.tvReason2).setOnClickListener(onClickListener);
        contentView.findViewById(R.id.tvReason3).setOnClickListener(onClickListener);
        contentView.findViewById(R.id.tvReason4).setOnClickListener(onClickListener);

        EditText editText = contentView.findViewById(R.id.etContent);
        contentView.findViewById(R.id.tvSubmit).setOnClickListener(v -> {
            // Empty text keeps the dialog open with a prompt toast; any non-empty text, even only
            // spaces, counts as a submission.
            if (editText.getText() != null && editText.getText().length() != 0) {
                onClickListener.onClick(v);
            } else {
                Toast.makeText(context, "请输入建议内容", Toast.LENGTH_SHORT).show();
            }
        });

        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent window background means only the inflated layout's own background is
            // visible around the content.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.show();
    }

    public interface ReportListener {
        void onReportSuccess();
    }
}
