/*
 * Binds a list of ViewModel rows into the table-row layout, one row per list item. Each bind shows
 * the row's date, reformatted from year-month-day to day and short month name, along with its five
 * count strings. It then recomputes a rounded average over the whole list for each of the five
 * columns, dividing every total by 7. The results are published through static setters on
 * ViewModel, so each bind overwrites those shared values.
 */
package com.app.rssapplication;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class Adapter extends RecyclerView.Adapter<Adapter.MyViewHolder> {

    /**
     * Backs both getItemCount and the averaging loop, so every row sees the same totals.
     */
    private List<ViewModel> mList;
    private String outputDateStr,selectdate;
    private Double avgBaal,avgTarun,avgYog,avgShishu,avgAbhyagat;
    /**
     * Running totals, reset to zero at the start of each averaging pass, so they only ever hold
     * the latest pass.
     */
    private double SumTarun=0,SumBaal=0,SumYog=0,SumShishu=0,SumAb=0;
    /**
     * Kept between binds: if a pass throws before these are assigned, the values from the previous
     * successful pass (0 before any) are what gets published.
     */
    private int AvgTarun,AvgBaal,AvgYog,AvgShishu,AvgAb;

    public Adapter(List<ViewModel> mList) {
        this.mList = mList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.listtable, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        ViewModel mViewModel = mList.get(position);
        String vdate=mViewModel.getVdate();

        // Both formats use the default locale, so the month abbreviation follows the device
        // language. If parsing throws, selectdate keeps whatever an earlier bind set (null before
        // any success).
        DateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd");
        DateFormat targetFormat = new SimpleDateFormat("dd-MMM");
        Date date = null;
        try {
            date = originalFormat.parse(vdate);
            outputDateStr = targetFormat.format(date);
            selectdate=outputDateStr;
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            holder.date.setText(selectdate);
            holder.tarun.setText(mViewModel.getVtarun());
            holder.bal.setText(mViewModel.getVbal());
            holder.yog.setText(mViewModel.getVyog());
            holder.shishu.setText(mViewModel.getVshishu());
            holder.abhyagat.setText(mViewModel.getVabhyagat());

            // Every bind walks the whole list, so drawing n rows parses n×n values. Example:
            // Vtarun values "5", "6" and "7" sum to 18, and 18/7 ≈ 2.57 rounds to 3. A null or
            // non-numeric value throws and skips the rest of this block.
            SumTarun=0;SumBaal=0;SumYog=0;SumShishu=0;SumAb=0;
            for (ViewModel row : mList) {
                SumTarun=SumTarun+Double.parseDouble(row.getVtarun());
                SumBaal=SumBaal+Double.parseDouble(row.getVbal());
                SumYog=SumYog+Double.parseDouble(row.getVyog());
                SumShishu=SumShishu+Double.parseDouble(row.getVshishu());
                SumAb=SumAb+Double.parseDouble(row.getVabhyagat());
            }

            // Math.round returns a long, which is widened to double and boxed so intValue can read
            // it back below.
            avgTarun=(double)Math.round(SumTarun/7);
            avgBaal=(double)Math.round(SumBaal/7);
            avgYog=(double)Math.round(SumYog/7);
            avgShishu=(double)Math.round(SumShishu/7);
            avgAbhyagat=(double)Math.round(SumAb/7);

            AvgTarun=avgTarun.intValue();
            AvgBaal=avgBaal.intValue();
            AvgYog=avgYog.intValue();
            AvgShishu=avgShishu.intValue();
            AvgAb=avgAbhyagat.intValue();

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs outside the try, so the static averages are set even when parsing failed, using the
        // last good values.
        ViewModel.setAvgt(String.valueOf(AvgTarun));
        ViewModel.setAvgb(String.valueOf(AvgBaal));
        ViewModel.setAvgy(String.valueOf(AvgYog));
        ViewModel.setAvgs(String.valueOf(AvgShishu));
        ViewModel.setAvga(String.valueOf(AvgAb));
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Only the six row views are looked up; the five average views are never assigned here and
     * stay null.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView abhyagat,date,tarun,bal,yog,shishu;
        public TextView balavg,tarunavg,yogavg,shishuavg,abavg;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            date=itemView.findViewById(R.id.tvdate);
            tarun=itemView.findViewById(R.id.tvtarun);
            bal=itemView.findViewById(R.id.tvbal);
            yog=itemView.findViewById(R.id.tvyog);
            shishu=itemView.findViewById(R.id.tvshishu);
            abhyagat=itemView.findViewById(R.id.tvabhyagat);
        }
    }

}
