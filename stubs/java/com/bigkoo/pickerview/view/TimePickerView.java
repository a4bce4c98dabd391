/* Stand-in for Android-PickerView (com.bigkoo.pickerview), not served here: only the members the app calls. */
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.adapter.NumericWheelAdapter;
import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;

import java.util.Calendar;
import java.util.Date;

/**
 * Date and time wheels (year, month, day, hours, minutes, seconds; the builder's type says which
 * show) kept within the builder's range. Shown in a Dialog, or else over the activity's content at
 * the bottom. returnData() hands the picked time to the OnTimeSelectListener: the default top bar's
 * confirm button does so and closes the picker; a custom layout wires its own buttons.
 */
public class TimePickerView {
    private final PickerOptions options;
    private final LinearLayout contentContainer;
    private final WheelView[] wheels = new WheelView[6];
    private final int startYear;
    private final int endYear;
    private Dialog dialog;
    private FrameLayout rootView;

    public TimePickerView(PickerOptions options) {
        this.options = options;
        Context context = options.context;
        // Without a start or end date, the year wheel runs from 1970 to 2099 in this stub, unlike
        // the library, whose default range is 1900 to 2100.
        startYear = options.startDate != null ? options.startDate.get(Calendar.YEAR) : 1970;
        endYear = options.endDate != null ? options.endDate.get(Calendar.YEAR) : 2099;

        contentContainer = new LinearLayout(context);
        contentContainer.setOrientation(LinearLayout.VERTICAL);
        contentContainer.setBackgroundColor(Color.WHITE);
        contentContainer.setClickable(true);
        contentContainer.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        LinearLayout timePicker = new LinearLayout(context);
        timePicker.setOrientation(LinearLayout.HORIZONTAL);
        int[] maxValues = {endYear, 12, 31, 23, 59, 59};
        int[] minValues = {startYear, 1, 1, 0, 0, 0};
        for (int i = 0; i < wheels.length; i++) {
            WheelView wheel = new WheelView(context);
            wheel.setCyclic(false);
            wheel.setDividerColor(options.dividerColor);
            wheel.setAdapter(new NumericWheelAdapter(minValues[i], maxValues[i]));
            // The builder's setType must have been called: with no type this line throws in this
            // stub, unlike the library, which shows year, month and day by default.
            wheel.setVisibility(options.type[i] ? View.VISIBLE : View.GONE);
            wheel.setOnItemSelectedListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                    setTime(getTime());
                    if (TimePickerView.this.options.timeSelectChangeListener != null) {
                        TimePickerView.this.options.timeSelectChangeListener.onTimeSelectChanged(getTime());
                    }
                }
            });
            wheels[i] = wheel;
            timePicker.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
        }

        if (options.layoutRes == 0) {
            LinearLayout topBar = new LinearLayout(context);
            TextView cancel = new TextView(context);
            cancel.setText("取消");
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            TextView submit = new TextView(context);
            submit.setText("确定");
            submit.setGravity(Gravity.END);
            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    returnData();
                    dismiss();
                }
            });
            int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
            topBar.setPadding(padding, padding, padding, padding);
            topBar.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
            topBar.addView(submit, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
            contentContainer.addView(topBar);
            contentContainer.addView(timePicker);
        } else {
            View custom = LayoutInflater.from(context).inflate(options.layoutRes, contentContainer, false);
            contentContainer.addView(custom);
            if (custom instanceof ViewGroup) {
                ((ViewGroup) custom).addView(timePicker);
            } else {
                contentContainer.addView(timePicker);
            }
            if (options.customListener != null) {
                options.customListener.customLayout(custom);
            }
        }

        setDate(options.date != null ? options.date : Calendar.getInstance());

        if (options.isDialog) {
            FrameLayout dialogView = new FrameLayout(context);
            dialogView.addView(contentContainer);
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.setContentView(dialogView);
        }
    }

    /** Turns the wheels to this date (kept within the range). */
    public void setDate(Calendar date) {
        setTime(date.getTime());
    }

    private void setTime(Date time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(time);
        if (options.startDate != null && calendar.before(options.startDate)) {
            calendar.setTimeInMillis(options.startDate.getTimeInMillis());
        }
        if (options.endDate != null && calendar.after(options.endDate)) {
            calendar.setTimeInMillis(options.endDate.getTimeInMillis());
        }
        int year = Math.max(startYear, Math.min(calendar.get(Calendar.YEAR), endYear));
        wheels[0].setCurrentItem(year - startYear);
        wheels[1].setCurrentItem(calendar.get(Calendar.MONTH));
        wheels[2].setAdapter(new NumericWheelAdapter(1, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
        wheels[2].setCurrentItem(calendar.get(Calendar.DAY_OF_MONTH) - 1);
        wheels[3].setCurrentItem(calendar.get(Calendar.HOUR_OF_DAY));
        wheels[4].setCurrentItem(calendar.get(Calendar.MINUTE));
        wheels[5].setCurrentItem(calendar.get(Calendar.SECOND));
    }

    /** The date the wheels show now. */
    public Date getTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(startYear + wheels[0].getCurrentItem(), wheels[1].getCurrentItem(), 1);
        int day = Math.min(wheels[2].getCurrentItem() + 1, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        calendar.set(Calendar.DAY_OF_MONTH, day);
        calendar.set(Calendar.HOUR_OF_DAY, wheels[3].getCurrentItem());
        calendar.set(Calendar.MINUTE, wheels[4].getCurrentItem());
        calendar.set(Calendar.SECOND, wheels[5].getCurrentItem());
        return calendar.getTime();
    }

    /** Hands the picked date to the OnTimeSelectListener. */
    public void returnData() {
        if (options.timeSelectListener != null) {
            // The view argument is always null in this stub, unlike the library, which passes the
            // view given to show(View).
            options.timeSelectListener.onTimeSelect(getTime(), null);
        }
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
            return;
        }
        if (rootView == null) {
            rootView = new FrameLayout(options.context);
            rootView.setBackgroundColor(0x80000000);
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            rootView.addView(contentContainer);
        }
        if (rootView.getParent() == null) {
            ViewGroup decorView = (ViewGroup) ((Activity) options.context).getWindow().getDecorView()
                    .findViewById(android.R.id.content);
            decorView.addView(rootView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        } else if (rootView != null && rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }

    /** The Dialog the picker shows in; null unless the builder asked for a dialog. */
    public Dialog getDialog() {
        return dialog;
    }

    public ViewGroup getDialogContainerLayout() {
        return contentContainer;
    }
}
