/*
 * Holds a graded result as a top-level Grade and Score plus two lists: one of per-item detail
 * beans and one of chart rows. Each ChartDatasBean carries the parallel lists DateArr, Grade and
 * Score, and nothing here checks that they have the same length, so a reader that pairs entries by
 * index relies on whoever filled them. All values, scores included, are Strings.
 */
package com.syriro.dto;

import java.io.Serializable;
import java.util.List;

public class ChartDataDto implements Serializable{
   
    /**
     * BehaviorMemos : 상세내역
     * chartDatas : 표
     */

    private String Grade;
    private String Score;
    /**
     * The setters store the list references they are given and the getters return those same
     * references, so changes made through a returned list show up in this object.
     */
    private List<BehaviorMemosBean> BehaviorMemos;
    private List<ChartDatasBean> chartDatas;

    public String getGrade() {
        return Grade;
    }

    public void setGrade(String Grade) {
        this.Grade = Grade;
    }

    public String getScore() {
        return Score;
    }

    public void setScore(String Score) {
        this.Score = Score;
    }

    public List<BehaviorMemosBean> getBehaviorMemos() {
        return BehaviorMemos;
    }

    public void setBehaviorMemos(List<BehaviorMemosBean> BehaviorMemos) {
        this.BehaviorMemos = BehaviorMemos;
    }

    public List<ChartDatasBean> getChartDatas() {
        return chartDatas;
    }

    public void setChartDatas(List<ChartDatasBean> chartDatas) {
        this.chartDatas = chartDatas;
    }

    // 상세내역
    public static class BehaviorMemosBean implements Serializable {

        /**
         * Both nested beans are static and Serializable themselves, because serializing a
         * ChartDataDto whose lists hold them would otherwise fail with NotSerializableException.
         * Count, Ratio1 and Score stay text, so sorting or summing them requires parsing first.
         */
        private String Count;
        private String DrivingCate;
        private String Grade;
        private String Name;
        private String Ratio1;
        private String Score;
        private String Type;

        public String getCount() {
            return Count;
        }

        public void setCount(String Count) {
            this.Count = Count;
        }

        public String getDrivingCate() {
            return DrivingCate;
        }

        public void setDrivingCate(String DrivingCate) {
            this.DrivingCate = DrivingCate;
        }

        public String getGrade() {
            return Grade;
        }

        public void setGrade(String Grade) {
            this.Grade = Grade;
        }

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public String getRatio1() {
            return Ratio1;
        }

        public void setRatio1(String Ratio1) {
            this.Ratio1 = Ratio1;
        }

        public String getScore() {
            return Score;
        }

        public void setScore(String Score) {
            this.Score = Score;
        }

        public String getType() {
            return Type;
        }

        public void setType(String Type) {
            this.Type = Type;
        }
    }

    // 표
    public static class ChartDatasBean implements Serializable {

        private String DrivingCate;
        private String Name;
        /**
         * Grade and Score are lists here, while the outer class and BehaviorMemosBean each hold a
         * single Grade and Score String, so the same property names have different types depending
         * on the class being read.
         */
        private List<String> DateArr;
        private List<String> Grade;
        private List<String> Score;

        public String getDrivingCate() {
            return DrivingCate;
        }

        /**
         * The assignment needs no this. prefix because the parameter drivingCate and the field
         * DrivingCate differ in case.
         */
        public void setDrivingCate(String drivingCate) {
            DrivingCate = drivingCate;
        }

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public List<String> getDateArr() {
            return DateArr;
        }

        public void setDateArr(List<String> DateArr) {
            this.DateArr = DateArr;
        }

        public List<String> getGrade() {
            return Grade;
        }

        public void setGrade(List<String> Grade) {
            this.Grade = Grade;
        }

        public List<String> getScore() {
            return Score;
        }

        public void setScore(List<String> Score) {
            this.Score = Score;
        }
    }
}
