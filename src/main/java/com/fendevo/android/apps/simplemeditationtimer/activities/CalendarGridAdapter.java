package com.fendevo.android.apps.simplemeditationtimer.activities;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Toast;

import com.fendevo.android.apps.simplemeditationtimer.R;
import com.fendevo.android.apps.simplemeditationtimer.database.SessionStore;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

/**
 * Customized grid adapter.
 */
public class CalendarGridAdapter extends BaseAdapter implements View.OnClickListener {

    // Days in Current Month
    private int daysInMonth;
    private int currentDay;
    private int currentDayOfWeek;

    private Button dayButton;

    /**
     * Each cell is a string "day-COLOR-MonthName-year", for example "5-WHITE-March-2016". getView
     * splits on '-', so no part may contain a hyphen.
     */
    private final List<String> cells;

    private final String[] dayNames = {"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};

    private final String[] monthNames = {"January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"};
    /**
     * February is fixed at 28 days here. printMonth adds the leap day itself.
     */
    private final int[] daysPerMonth = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
    /**
     * The English locale lets cell tags with full English month names, such as "5-March-2016",
     * parse here.
     */
    private final SimpleDateFormat dateFormat
            = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
    private final Context context;
    final SimpleLogActivity activity;

    /**
     * Instantiates a new grid cell adapter.
     *
     * @param context  the context
     * @param textViewResourceId the text view resource id
     * @param month      the month
     * @param year       the year
     */
    public CalendarGridAdapter(SimpleLogActivity activity, Context context, int textViewResourceId, int month, int year) {
        // month is 1-based (1 = January), because printMonth subtracts 1. The grid is built once,
        // in this constructor.
        super();
        this.activity = activity;
        this.context = context;
        cells = new ArrayList<>();
        Log.d("GridCellAdapter", "==> Passed in Date FOR Month: " + (month + " Year: " + year));
        Calendar calendar = Calendar.getInstance();
        // Only today's day of month is kept. printMonth compares the month against
        // activity.todayMonth and the year against today's.
        setCurrentDay(calendar.get(Calendar.DAY_OF_MONTH));
        setCurrentDayOfWeek(calendar.get(Calendar.DAY_OF_WEEK));
        Log.d("GridCellAdapter", "New Calendar:= " + (calendar.getTime().toString()));
        Log.d("GridCellAdapter", "CurrentDayOfWeek :" + (getCurrentDayOfWeek()));
        Log.d("GridCellAdapter", "CurrentDayOfMonth :" + (getCurrentDay()));

        // Print Month
        printMonth(month, year);

    }

    /**
     * Prints the month.
     *
     * @param mm   the month
     * @param yy   four digit year
     */
    private void printMonth(int mm, int yy) {
        // mm is 1-based and yy is a four-digit year. Fills cells with grey days from the previous
        // month, every day of this month, then grey days from the next month.
        Log.d("GridCellAdapter", "==> printMonth: mm: " + mm + " yy: " + yy);
        int trailingSpaces = 0;
        int leadSpaces = 0;
        int daysInPrevMonth = 0;
        int prevMonth = 0;
        int prevYear = 0;
        int nextMonth = 0;
        int nextYear = 0;

        // 0-based index for the name and length arrays and for GregorianCalendar.
        int currentMonth = mm - 1;
        String currentMonthName = getMonthName(currentMonth);
        daysInMonth = getDaysInMonth(currentMonth);

        Log.d("GridCellAdapter", "Current Month:  " + currentMonthName + " having " + daysInMonth + " days.");

        // Calendar instance at the first day of the month.
        // Month is 0 based
        GregorianCalendar cal = new GregorianCalendar(yy, currentMonth, 1);
        Log.d("GridCellAdapter", "Gregorian Calendar:= " + (cal.getTime().toString()));

        // December: the previous month is November of the same year, and the next is January of yy
        // + 1.
        if (currentMonth == 11) {
            prevMonth = currentMonth - 1;
            daysInPrevMonth = getDaysInMonth(prevMonth);
            nextMonth = 0;
            prevYear = yy;
            nextYear = yy + 1;
            Log.d("GridCellAdapter", "*->PrevYear: " + prevYear + " PrevMonth:"
                    + prevMonth + " NextMonth: " +
                    nextMonth + " NextYear: " +
                    nextYear);
        } else if (currentMonth == 0) {
            // January: the previous month is December of yy - 1.
            prevMonth = 11;
            prevYear = yy - 1;
            nextYear = yy;
            daysInPrevMonth = getDaysInMonth(prevMonth);
            nextMonth = 1;
            Log.d("GridCellAdapter", "**--> PrevYear: " + prevYear + " PrevMonth:" + prevMonth + " NextMonth: " + nextMonth + " NextYear: " + nextYear);
        } else {
            prevMonth = currentMonth - 1;
            nextMonth = currentMonth + 1;
            nextYear = yy;
            prevYear = yy;
            daysInPrevMonth = getDaysInMonth(prevMonth);
            Log.d("GridCellAdapter", "***---> PrevYear: " + prevYear + " PrevMonth:" + prevMonth + " NextMonth: " + nextMonth + " NextYear: " + nextYear);
        }

        // Compute how much to leave before the first day of the
        // month.
        // 0 stands for Sunday.
        int currentWeekDay = cal.get(Calendar.DAY_OF_WEEK) - 1;
        // DAY_OF_WEEK runs 1..7 from Sunday. A month starting on a Wednesday (4) gets 3 cells
        // before day 1.
        trailingSpaces = currentWeekDay;

        Log.d("GridCellAdapter", "Week Day:" + currentWeekDay + " is " + getDayName(currentWeekDay));

        Log.d("GridCellAdapter", "No. Trailing space to Add: " + trailingSpaces);
        Log.d("GridCellAdapter", "No. of Days in Previous Month: " + daysInPrevMonth);

        // This check uses the 1-based mm, unlike currentMonth. In a leap year, February gets 29
        // days, and for March the previous month's 29 days feed the grey cells. The else pairs
        // with the inner if.
        if (cal.isLeapYear(cal.get(Calendar.YEAR)))
            if (mm == 2)
                ++daysInMonth;
            else if (mm == 3)
                ++daysInPrevMonth;


        // Trailing Month days
        for (int i = 0; i < trailingSpaces; i++) {
            Log.d("GridCellAdapter", "PREV MONTH:= " + prevMonth + " => " + getMonthName(prevMonth) + " " + String.valueOf((daysInPrevMonth - trailingSpaces + 1) + i));
            // With 31 days in the previous month and 3 cells, this adds 29, 30 and 31.
            cells.add(String
                    .valueOf((daysInPrevMonth - trailingSpaces + 1) + i)
                    + "-GREY" + "-" + getMonthName(prevMonth) + "-" + prevYear);
        }

        // Current Month Days
        for (int i = 1; i <= daysInMonth; i++) {
            Log.d("GridCellAdapter", "Current Date: " + currentMonthName + " " + String.valueOf(i) + " "
                    + getMonthName(currentMonth) + " " + yy);
            // Today is matched by day of month, month and year. todayMonth is taken as 1-based
            // here.
            if (i == getCurrentDay() && currentMonth == activity.todayMonth - 1
                    && yy == Calendar.getInstance().get(Calendar.YEAR))
                cells.add(String.valueOf(i) + "-BLUE"
                        + "-" + getMonthName(currentMonth) + "-" + yy);
            else
                cells.add(String.valueOf(i) + "-WHITE" + "-"
                        + getMonthName(currentMonth) + "-" + yy);
        }

        // Leading Month days
        for (int i = 0; i < (cells.size() % 7); i++) {
            Log.d("GridCellAdapter", "NEXT MONTH:= " + getMonthName(nextMonth));
            cells.add(String.valueOf(i + 1) + "-GREY" + "-"
                    + getMonthName(nextMonth) + "-" + nextYear);
        }
    }

    /**
     * Gets the month name.
     *
     * @param iMonth the i month
     * @return the month name
     */
    private String getMonthName(int iMonth) {
        // iMonth must be 0..11. Any other value throws ArrayIndexOutOfBoundsException.
        return monthNames[iMonth];
    }

    /**
     * Gets the day name.
     *
     * @param iDayNo the day name
     * @return the day name
     */
    private String getDayName(int iDayNo) {
        // iDayNo must be 0..6, with 0 for Sunday.
        return dayNames[iDayNo];
    }

    /**
     * Gets the days in month.
     *
     * @param month the month
     * @return the days in month
     */
    private int getDaysInMonth(int month) {
        // Leap years are not considered here. printMonth adjusts for them.
        return daysPerMonth[month];
    }

    /**
     * Sets the current day.
     *
     * @param currentDay the new current day
     */
    private void setCurrentDay(int currentDay) {
        this.currentDay = currentDay;
    }

    /**
     * Gets the current day.
     *
     * @return the current day
     */
    public int getCurrentDay() {
        return currentDay;
    }

    public Object getItem(int position) {
        return this.getCell(position);
    }


    /* (non-Javadoc)
     * @see android.widget.ListAdapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when one is given, and inflates only otherwise.
        View row = convertView;
        if (row == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.calendar_gridcell, parent, false);
        }

        // Get a reference to the Day gridcell
        dayButton = (Button) row.findViewById(R.id.calendar_day_gridcell);
        // This adapter handles clicks for every day cell.
        dayButton.setOnClickListener(this);

        Log.d("GridCellAdapter", "Current Day: " + getCurrentDay());
        // The parts are [day, colour, month name, year].
        String[] cellParts = cells.get(position).split("-");
        String theDay = cellParts[0];

        String theMonth = cellParts[2];
        String theYear = cellParts[3];

        // Set the Day GridCell
        dayButton.setText(theDay);
        // The tag drops the colour, for example "5-March-2016". onClick reads it back.
        dayButton.setTag(theDay + "-" + theMonth + "-" + theYear);

        Log.d("GridCellAdapter", "Setting GridCell " + theDay + "-" + theMonth + "-" + theYear);

        // Date.parse returns milliseconds, which the activity's format accepts as a Number. The
        // result is the key looked up in loggedDays.
        long dateFromGrid = Date.parse(theDay + " " + theMonth + " " + theYear);
        String formattedDate = activity.dateFormat.format(dateFromGrid);

        boolean meditationDay = SimpleLogActivity.loggedDays.contains(formattedDate);

        if (cellParts[1].equals("GREY")) {
            dayButton.setTextColor(activity.getResources().getColor(R.color.lightgray));
        }
        if (cellParts[1].equals("WHITE")) {
            dayButton.setTextColor(activity.getResources().getColor(R.color.lightgray02));
        }
        if (cellParts[1].equals("SKY")) {
            dayButton.setBackgroundColor(activity.getResources().getColor(R.color.sky));
        }
        if (cellParts[1].equals("BLUE")) {
            dayButton.setTextColor(activity.getResources().getColor(R.color.orange));
        }
        // Logged days turn black, including grey days from next to the month. Today keeps its
        // orange.
        if(meditationDay
                && !cellParts[1].equals("BLUE")) {
            dayButton.setTextColor(activity.getResources().getColor(R.color.black));
        }

        return row;
    }

    /**
     * If features are locked, the unlock screen opens with request code 1 instead. Otherwise the
     * tapped date's total minutes are shown, or a toast when the total is 0.
     */
    @Override
    public void onClick(View view) {
        // CHECK IF THE USER IS LOGGED IN FIRST
        if(!activity.featuresUnlocked)
        {
            // LAUNCH UNLOCK FEATURES ACTIVITY
            final Intent intent = new Intent(activity, UnlockFeaturesActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivityForResult(intent, 1);
        }
        else
        {
            String date_month_year = (String) view.getTag();
            Date date = null;
            Log.d("TAG: ",date_month_year);
            try {
                // SET DATABASE ACCESS
                activity.dbAdapter = new SessionStore(activity.getApplicationContext());
                activity.dbAdapter.open();
                String formattedDate = activity.dateFormat.format(Date.parse(date_month_year));

                int meditationTotal = activity.dbAdapter.getTotalMinutesForDate(formattedDate);
                Log.v("GridCellAdapter", "SUM = " + meditationTotal);
                activity.dbAdapter.close();

                // ONLY DISPLAY WHEN SOME MEDITATION WAS DONE THAT DAY
                // OTHERWISE DISPLAY A TOAST
                if( meditationTotal > 0 )
                {
                    // Only this parse can raise ParseException. It uses the adapter's dd-MMM-yyyy
                    // format on the tag.
                    date = dateFormat.parse(date_month_year);
                    Log.d("GridCellAdapter", "Parsed Date: " + date.toString());

                    // The locale comes from the locale_code string, so weekday and month names
                    // follow the app's translation.
                    SimpleDateFormat displayDateFormat = new SimpleDateFormat( "EE MMMM d, yyyy",
                                                                              new Locale(
                                                                              activity.getResources().getString(
                                                                              R.string.locale_code)));

                    // BREAK DOWN MINUTES INTO HOURS AND MINUTES
                    String theDate  = displayDateFormat.format(date).toString().toUpperCase();
                    activity.selectedDate.setText(theDate);
                    // For example, 135 minutes gives 2 hours and 15 minutes, shown as "02" and
                    // "15". Above 99 hours, more digits appear.
                    int theHours    = meditationTotal / 60;
                    int theMinutes  = meditationTotal % 60;

                    // DISPLAY HOURS AND MINUTES ON THE TEXTVIEWS
                    activity.sumMinutes.setText(String.format("%02d", theMinutes));
                    activity.sumHours.setText(String.format("%02d", theHours));
                }
                else
                {
                    // LET THE USER KNOW THAT IT WAS NOT A MEDITATION DAY
                    Toast.makeText(activity.getBaseContext(),
                            activity.getResources().getString(R.string.medit_log_no_meditation_day),
                            Toast.LENGTH_SHORT).show();
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            Log.e("GridCellAdapter", "Selected date " + date_month_year);
        }
    }

    /**
     * Gets the cell.
     *
     * @param position the cell
     * @return the cell as a string
     */
    public String getCell(int position) {
        return cells.get(position);
    }

    /**
     * Gets the current day of week.
     *
     * @return the current day of week
     */
    public int getCurrentDayOfWeek() {
        return currentDayOfWeek;
    }

    /**
     * Sets the current day of week.
     *
     * @param currentDayOfWeek the new current day of week
     */
    public void setCurrentDayOfWeek(int currentDayOfWeek) {
        this.currentDayOfWeek = currentDayOfWeek;
    }

    public int getCount() {
        return cells.size();
    }

    public long getItemId(int position) {
        return position;
    }
}
