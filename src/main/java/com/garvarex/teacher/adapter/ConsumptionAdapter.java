/*
 * Binds consumption records to rows with a classroom code, a student and subject line, a total
 * hour count and two pie charts. One chart splits the faculty reward into unpaid, paid and frozen
 * amounts; the other splits the subsidy the same way. On each bind getView fills the texts, then
 * calls setData to build each chart's slices and initPieChart to style it and set its center
 * label. Both run every time, so a recycled chart's data is replaced. Numeric fields arrive as
 * strings and are parsed during binding, so null or non-numeric values throw there.
 */
package com.garvarex.teacher.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garvarex.teacher.R;
import com.garvarex.teacher.model.Consumption;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;

import java.util.ArrayList;
import java.util.List;

public class ConsumptionAdapter extends BaseAdapter {
    /**
     * Held by reference: setListData swaps it in without copying or notifying.
     */
    List<Consumption.PageBean.ListBean> dataList = new ArrayList<>();
    Context mContext;

    public ConsumptionAdapter(Context context) {
        mContext = context;
    }

    public void setListData(List<Consumption.PageBean.ListBean> list) {
        dataList = list;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Consumption.PageBean.ListBean getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_consumption, null);
            holder.tv_class_number = convertView.findViewById(R.id.tv_class_number);
            holder.tv_class_name = convertView.findViewById(R.id.tv_class_name);
            holder.tv_kehao = convertView.findViewById(R.id.tv_kehao);
            holder.mPiechart = convertView.findViewById(R.id.mPieChart);
            holder.mPiechart2 = convertView.findViewById(R.id.mPieChart2);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_class_number.setText("课堂编号：" + getItem(position).getClassRoomCode());
        holder.tv_class_name.setText(getItem(position).getStudentName() + " | " + getItem(position).getClassTutorialSubjectName());

        // Settled plus unsettled plus frozen counts, added as doubles. E.g. "10", "2" and "0.5"
        // give 12.5; a whole total still prints with a trailing .0, such as "12.0课时".
        Double totalHours = Double.valueOf(getItem(position).getSettlementClassCount()) + Double.valueOf(getItem(position).getUnSettlementCount()) + Double.valueOf(getItem(position).getFrozenClassCount());
        holder.tv_kehao.setText(totalHours + "课时");
        // On each chart the data is set before styling; type "1" selects reward amounts, and any
        // other type selects subsidies.
        setData(holder.mPiechart, getItem(position),"1");
        initPieChart(holder.mPiechart,"课酬");
        setData(holder.mPiechart2, getItem(position),"2");
        initPieChart(holder.mPiechart2,"补助");
        return convertView;
    }

    /**
     * Builds three legend labels and three values in the same order (unpaid, paid, frozen), so
     * labels, slices and the three colours below line up by index.
     */
    private void setData(PieChart mPiechart1, Consumption.PageBean.ListBean ds,String type) {

        ArrayList<String> xVals = new ArrayList<>();

        ArrayList<Entry> yVals1 = new ArrayList();
        String central = "";
        if(type.equals("1")){
            xVals.add("未发课酬：" + "¥" + ds.getUnPaidReward());
            xVals.add("已发课酬：" + "¥" + ds.getPaidReward());
            xVals.add("冻结课酬：" + "¥" + ds.getFrozenReward());

            yVals1.add(new Entry(Float.valueOf(ds.getUnPaidReward()), 0));
            yVals1.add(new Entry(Float.valueOf(ds.getPaidReward()), 0));
            yVals1.add(new Entry(Float.valueOf(ds.getFrozenReward()), 0));

            // The dataset label carries the per-hour reward rate.
            central = "¥"+ds.getFacultyReward()+"/课时";
        }else{
            xVals.add("未发补助：" + "¥" + ds.getUnPaidSubsidies());
            xVals.add("已发补助：" + "¥" + ds.getPaidSubsidies());
            xVals.add("冻结补助：" + "¥" + ds.getFrozenSubsidies());

            yVals1.add(new Entry(Float.valueOf(ds.getUnPaidSubsidies()), 0));
            yVals1.add(new Entry(Float.valueOf(ds.getPaidSubsidies()), 0));
            yVals1.add(new Entry(Float.valueOf(ds.getFrozenSubsidies()), 0));

            // Subsidy type "0" marks the rate per 课时 and anything else per 课次; the type must be
            // non-null here.
            if(ds.getFacultySubsidiesType().equals("0")){
                central = "¥"+ds.getFacutltySubsidies()+"/课时";
            }else{
                central = "¥"+ds.getFacutltySubsidies()+"/课次";
            }
        }
        PieDataSet dataSet = new PieDataSet(yVals1, central);
        dataSet.setSliceSpace(0f);
        dataSet.setSelectionShift(5f);
        //自定义颜色：
        dataSet.setColors(new int[]{Color.rgb(254, 116, 7), Color.rgb(20, 161, 155),Color.rgb( 128, 128, 128)});

        // Slice values are drawn in transparent text, so the amounts are read from the legend
        // labels instead.
        PieData data = new PieData(xVals, dataSet);
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.TRANSPARENT);
        mPiechart1.setData(data);
    }

    private void initPieChart(PieChart mPieChart,String centerText) {
        // The 400 ms X animation replays on every bind, including when a recycled row scrolls into
        // view.
        mPieChart.animateX(400);
        // Percent mode makes the library turn each slice into its share of the three values for
        // the value text.
        mPieChart.setUsePercentValues(true);

        //图例
        mPieChart.getLegend().setEnabled(true);
        mPieChart.getLegend().setFormSize(10f);
        mPieChart.getLegend().setTextSize(13f);
        mPieChart.getLegend().setTextColor(mContext.getResources().getColor(R.color.text_606060));
        // The legend sits to the right of the chart's center, with circle markers.
        mPieChart.getLegend().setPosition(Legend.LegendPosition.RIGHT_OF_CHART_CENTER);
        mPieChart.getLegend().setForm(Legend.LegendForm.CIRCLE);
        mPieChart.getLegend().setFormToTextSpace(10f);

        // An empty description hides the library's default text; the size and position set after
        // it have nothing to show.
        mPieChart.setDescription("");
        mPieChart.setDescriptionTextSize(12f);
        mPieChart.setDescriptionPosition(350, 50);

        mPieChart.setRotationEnabled(true);

        mPieChart.setExtraOffsets(10, 0, 0, 0);
        mPieChart.setDrawSliceText(true);

        mPieChart.setDrawCenterText(true);
        mPieChart.setCenterTextSize(14f);
        mPieChart.setCenterTextColor(mContext.getResources().getColor(R.color.text_606060));
        mPieChart.setCenterText(centerText);

        // At alpha 0 the transparent ring is fully see-through, so only the 48% hole shows.
        mPieChart.setTransparentCircleColor(Color.WHITE);
        mPieChart.setTransparentCircleAlpha(0);

        mPieChart.setHoleRadius(48f);
        mPieChart.setTransparentCircleRadius(61f);
        // Tap highlighting is off, so the selection shift set in setData is not triggered by taps.
        mPieChart.setHighlightPerTapEnabled(false);
    }


    /**
     * Cached child views for one row, stored as that row's tag.
     */
    class ViewHolder {
        TextView tv_class_number, tv_class_name, tv_kehao;
        PieChart mPiechart,mPiechart2;

    }
}
