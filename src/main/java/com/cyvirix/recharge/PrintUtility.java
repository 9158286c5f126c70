/*
 * Builds PDF reports of a member's accounts and transactions with iText and saves each one in a
 * "Sample Society App" folder on external storage. Each public method takes the same path. It
 * fills a PdfPTable from the given maps and creates the folder if needed. It then binds a
 * PdfWriter to a FileOutputStream and opens the document. It adds the society name read from the
 * SocMemPref preferences, a PID/name line, a heading and the table, then closes the document and
 * passes the finished file to Utils.viewFileIfPossible. The four methods differ only in the table
 * they lay out and the file name they choose; none of them keeps state between calls.
 */
package com.cyvirix.recharge;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;

import com.cyvirix.recharge.commons.Constants;
import com.cyvirix.recharge.commons.Utils;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Map;

public class PrintUtility {

    /**
     * Writes one account's report. Four label/value rows come from AbstractInfo, then a row of
     * transaction column titles, then one row per entry of AbsTranInfo. The file is named after
     * PkIndAccid, so a later report for the same account replaces the earlier file.
     */
    public static void pdfData(Context context, String perName, String pid, Map<String, String> AbstractInfo, ArrayList<Map<String, String>> AbsTranInfo) throws FileNotFoundException, DocumentException {

        // The page is A4 with no left or right margin and 15-point top and bottom margins; the
        // table's 80% width leaves the side space.
        Document document = new Document(PageSize.A4, 0, 0, 15, 15);
        PdfPTable table = new PdfPTable(5);

        // Widths are relative: they sum to 8, so the detail column gets 3/8 of the table and each
        // 1f column 1/8.
        float[] columnWidths = new float[]{1.5f, 1f, 1f, 1.5f, 3f};
        table.setWidths(columnWidths);
        table.setWidthPercentage(80);
        table.setSpacingBefore(10);
        table.setSpacingAfter(10);
        // Each addCell(String) below copies this default cell, so every cell in this table is
        // centred.
        table.getDefaultCell().setHorizontalAlignment(Element.ALIGN_CENTER);

        // Every row needs exactly five cells, so the fifth cell of each info row is left blank;
        // without it the next label would slide into this row.
        table.addCell("Uniq.No");
        table.addCell(AbstractInfo.get("PkIndAccid"));
        table.addCell("A/c No");
        table.addCell(AbstractInfo.get("AccountNo"));
        table.addCell("");

        table.setHeaderRows(1);

        table.addCell("Duration");
        table.addCell(AbstractInfo.get("Duration")+"-"+AbstractInfo.get("Duration_DWMY"));
        table.addCell("Op. Date");
        table.addCell(AbstractInfo.get("OP_Date"));
        table.addCell("");

        table.setHeaderRows(2);

        table.addCell("Scheme");
        table.addCell(AbstractInfo.get("SchemName"));
        table.addCell("SS Code");
        table.addCell(AbstractInfo.get("ShortCode"));
        table.addCell("");

        table.setHeaderRows(3);

        table.addCell("Op.Bal");
        table.addCell(AbstractInfo.get("OP_BalanceDue"));
        table.addCell("Cur.Bal");
        table.addCell(AbstractInfo.get("CU_BalanceDue"));
        table.addCell("");

        table.setHeaderRows(4);

        table.addCell("Tran.Date");
        table.addCell("Tran.Id");
        table.addCell("Tran.Type");
        table.addCell("Tran.Amt");
        table.addCell("Tran.Detail");

        // Only the last call counts: the first five rows (four detail rows plus the column titles)
        // become header rows, which iText repeats at the top of each page the table spans.
        table.setHeaderRows(5);

        // getRow reaches only completed rows, which is why the colouring waits until all five
        // header rows are added. The detail rows turn light gray and the column-title row a darker
        // gray.
        PdfPCell[] cells = table.getRow(0).getCells();
        PdfPCell[] cells1 = table.getRow(1).getCells(); //Second Row
        PdfPCell[] cells2 = table.getRow(2).getCells();
        PdfPCell[] cells3 = table.getRow(3).getCells();
        PdfPCell[] cells4 = table.getRow(4).getCells();
        for (int j = 0; j < cells.length; j++) {
            cells[j].setBackgroundColor(BaseColor.LIGHT_GRAY);
        }
        for (int j = 0; j < cells1.length; j++) {
            cells1[j].setBackgroundColor(BaseColor.LIGHT_GRAY);
        }
        for (int j = 0; j < cells2.length; j++) {
            cells2[j].setBackgroundColor(BaseColor.LIGHT_GRAY);
        }
        for (int j = 0; j < cells3.length; j++) {
            cells3[j].setBackgroundColor(BaseColor.LIGHT_GRAY);
        }
        for (int j = 0; j < cells4.length; j++) {
            cells4[j].setBackgroundColor(BaseColor.GRAY);
        }

        // Each map becomes one row in list order; an empty list leaves only the header rows.
        for (int i = 0; i < AbsTranInfo.size(); i++) {
            table.addCell(AbsTranInfo.get(i).get("mTranDate"));
            table.addCell(AbsTranInfo.get(i).get("mTranId"));
            // sRecPay must be non-null. "R" in any letter case prints as Rec and every other value
            // as Pay, e.g. "r" with sTranType "Cash" gives "Rec - Cash".
            table.addCell((AbsTranInfo.get(i).get("sRecPay").equalsIgnoreCase("R")?"Rec":"Pay")+" - "+AbsTranInfo.get(i).get("sTranType"));
            table.addCell(AbsTranInfo.get(i).get("sTranAmt"));
            table.addCell(AbsTranInfo.get(i).get("sTranDetail"));
        }

        // For example, PkIndAccid "42" gives the file ".../Sample Society App/One Acc. 42.pdf".
        String docName = "One Acc. " + AbstractInfo.get("PkIndAccid");
        File folder = new File(Environment.getExternalStorageDirectory() + File.separator + "Sample Society App");
        // If the folder cannot be made, the FileOutputStream below throws FileNotFoundException to
        // the caller.
        if (!folder.exists()) {
            folder.mkdirs();
        }
        // The writer has to be attached before open() so that everything added afterwards is
        // written out; an existing file with the same name is overwritten.
        PdfWriter.getInstance(document, new FileOutputStream(Environment.getExternalStorageDirectory() + File.separator + "Sample Society App" + File.separator + docName + ".pdf"));

        document.open();

        // A missing society name yields an empty first paragraph, not an error.
        SharedPreferences sharedPreferences = context.getSharedPreferences("SocMemPref", Context.MODE_PRIVATE);
        String STitle = sharedPreferences.getString(Constants.socName, "");

        Paragraph para1 = new Paragraph(STitle);
        para1.setAlignment(Element.ALIGN_CENTER);
        document.add(para1);

        Paragraph para2 = new Paragraph("PID - " + pid + ", Name - " + perName);
        para2.setAlignment(Element.ALIGN_CENTER);
        Paragraph para3 = new Paragraph("One Scheme Account Detail");
        para3.setAlignment(Element.ALIGN_CENTER);
        document.add(para2);
        document.add(para3);
        document.add(table);
        // close() finishes writing the PDF, so it must come before the file is handed on below.
        document.close();
        System.out.println("Done");

        // Any exception from handing the file on is swallowed, so the method returns normally once
        // the PDF is written.
        try {
            File file = new File(Environment.getExternalStorageDirectory() + File.separator + "Sample Society App" + File.separator + docName + ".pdf");
            Utils.viewFileIfPossible(context, file);
        } catch (Exception e) {
        }
    }

    /**
     * Writes one transaction's report. The two detail rows take their values from the first map
     * only. Each map then becomes a row, and RecAmt and TotAmt fill a final totals row.
     * AbsTranInfo must hold at least one map, since get(0) throws on an empty list.
     */
    public static void pdfData2(Context context, String perName, String pid, Map<String, String> AbstractInfo, ArrayList<Map<String, String>> AbsTranInfo, String RecAmt, String TotAmt) throws FileNotFoundException, DocumentException {

        Document document = new Document(PageSize.A4, 0, 0, 15, 15);
        PdfPTable table = new PdfPTable(5);

        // The weights sum to 7, so the detail column gets 3/7 of the table width and each other
        // column 1/7.
        float[] columnWidths = new float[]{1f, 1f, 1f, 1f, 3f};
        table.setWidths(columnWidths);
        table.setWidthPercentage(80);
        table.setSpacingBefore(10);
        table.setSpacingAfter(10);
        table.getDefaultCell().setHorizontalAlignment(Element.ALIGN_CENTER);

        Map<String, String> tempData = AbsTranInfo.get(0);
        table.addCell("Tran ID");
        table.addCell(tempData.get("mTranId"));
        table.addCell("Date");
        // Only the first ten characters of mTranDate are printed, so the value must be at least
        // ten characters long; a shorter value throws StringIndexOutOfBoundsException.
        table.addCell(tempData.get("mTranDate").substring(0, 10));
        table.addCell("");

        table.setHeaderRows(1);

        table.addCell("Per ID");
        table.addCell(tempData.get("mPerId"));
        table.addCell("Rec Vou No.");
        table.addCell(tempData.get("mIndGenNo"));
        table.addCell("");

        table.setHeaderRows(2);

        table.addCell("Scheme");
        table.addCell("Unique ID");
        table.addCell("Tran.Type");
        table.addCell("Tran.Amt");
        table.addCell("Tran.Detail");

        // Three header rows in total: the two detail rows and the column titles.
        table.setHeaderRows(3);

        PdfPCell[] cells = table.getRow(0).getCells();
        PdfPCell[] cells1 = table.getRow(1).getCells(); //Second Row
        PdfPCell[] cells2 = table.getRow(2).getCells();
        // Detail rows are light gray and the column-title row darker gray, matching the account
        // report.
        for (int j = 0; j < cells.length; j++) {
            cells[j].setBackgroundColor(BaseColor.LIGHT_GRAY);
        }
        for (int j = 0; j < cells1.length; j++) {
            cells1[j].setBackgroundColor(BaseColor.LIGHT_GRAY);
        }
        for (int j = 0; j < cells2.length; j++) {
            cells2[j].setBackgroundColor(BaseColor.GRAY);
        }

        for (int i = 0; i < AbsTranInfo.size(); i++) {
            table.addCell(AbsTranInfo.get(i).get("sssName"));
            table.addCell(AbsTranInfo.get(i).get("sUniqNo"));
            table.addCell((AbsTranInfo.get(i).get("sRecPay").equalsIgnoreCase("R")?"Rec":"Pay")+" - "+AbsTranInfo.get(i).get("sTranType"));
            table.addCell(AbsTranInfo.get(i).get("sTranAmt"));
            table.addCell(AbsTranInfo.get(i).get("sTranDetail"));
        }

            // The totals row is added after the loop, so it is always the last row and fills all
            // five cells.
            table.addCell("Rec/ Pay");
            table.addCell(RecAmt);
            table.addCell("Total");
            table.addCell(TotAmt);
            table.addCell("");

        // getRows().size()-1 indexes the row just completed. With two entries there are 3 header
        // rows, 2 entry rows and this one, so the index is 5.
        PdfPCell[] endrow = table.getRow(table.getRows().size()-1).getCells();

        for (int j = 0; j < endrow.length; j++) {
            endrow[j].setBackgroundColor(BaseColor.GRAY);
        }

        // The file name depends only on mTranId, so reprinting a transaction replaces its file.
        String docName = "One Tran. " + tempData.get("mTranId");
        File folder = new File(Environment.getExternalStorageDirectory() + File.separator + "Sample Society App");
        if (!folder.exists()) {
            folder.mkdirs();
        }
        PdfWriter.getInstance(document, new FileOutputStream(Environment.getExternalStorageDirectory() + File.separator + "Sample Society App" + File.separator + docName + ".pdf"));

        document.open();

        SharedPreferences sharedPreferences = context.getSharedPreferences("SocMemPref", Context.MODE_PRIVATE);
        String STitle = sharedPreferences.getString(Constants.socName, "");

        Paragraph para1 = new Paragraph(STitle);
        para1.setAlignment(Element.ALIGN_CENTER);
        document.add(para1);

        Paragraph para2 = new Paragraph("PID - " + pid + ", Name - " + perName);
        para2.setAlignment(Element.ALIGN_CENTER);
        Paragraph para3 = new Paragraph("One Transaction Detail");
        para3.setAlignment(Element.ALIGN_CENTER);
        document.add(para2);
        document.add(para3);
        document.add(table);
        document.close();
        System.out.println("Done");

        try {
            File file = new File(Environment.getExternalStorageDirectory() + File.separator + "Sample Society App" + File.separator + docName + ".pdf");
            Utils.viewFileIfPossible(context, file);
        } catch (Exception e) {
        }
    }

    /**
     * Writes one person's list of all transactions: a single light-gray title row, then one
     * six-cell row per entry of AbsTranInfo. The file name depends only on pid, so a new list for
     * the same pid replaces the old file.
     */
    public static void pdfData3(Context context, String perName, String pid, ArrayList<Map<String, String>> AbsTranInfo) throws FileNotFoundException, DocumentException {

        Document document = new Document(PageSize.A4, 0, 0, 15, 15);
        PdfPTable table = new PdfPTable(6);

        // The weights sum to 10, so the description column gets 4/10 of the width and the date
        // column 2/10.
        float[] columnWidths = new float[]{1f, 2f, 1f, 1f, 1f, 4f};
        table.setWidths(columnWidths);
        table.setWidthPercentage(80);
        table.setSpacingBefore(10);
        table.setSpacingAfter(10);
        table.getDefaultCell().setHorizontalAlignment(Element.ALIGN_CENTER);

        table.addCell("Tran.Id");
        table.addCell("Tran.Date");
        table.addCell("Rec Vou No");
        table.addCell("Amount");
        table.addCell("Rec/Pay");
        table.addCell("Description");

        // The single title row repeats at the top of each page the table spans.
        table.setHeaderRows(1);

        PdfPCell[] cells = table.getRow(0).getCells();
        for (int j = 0; j < cells.length; j++) {
            cells[j].setBackgroundColor(BaseColor.LIGHT_GRAY);
        }

        for (int i = 0; i < AbsTranInfo.size(); i++) {
            table.addCell(AbsTranInfo.get(i).get("mTranId"));
            table.addCell(AbsTranInfo.get(i).get("mTranDate"));
            table.addCell(AbsTranInfo.get(i).get("mIndGenNo"));
            table.addCell(AbsTranInfo.get(i).get("mTranAmt"));
            // This report reads mRecPay and prints only Rec or Pay, without a type; a null mRecPay
            // throws NullPointerException.
            table.addCell(AbsTranInfo.get(i).get("mRecPay").equalsIgnoreCase("R")?"Rec":"Pay");
            table.addCell(AbsTranInfo.get(i).get("mTranDetail"));
        }

        String docName = "All Trans. " + pid;
        File folder = new File(Environment.getExternalStorageDirectory() + File.separator + "Sample Society App");
        if (!folder.exists()) {
            folder.mkdirs();
        }
        PdfWriter.getInstance(document, new FileOutputStream(Environment.getExternalStorageDirectory() + File.separator + "Sample Society App" + File.separator + docName + ".pdf"));

        document.open();

        SharedPreferences sharedPreferences = context.getSharedPreferences("SocMemPref", Context.MODE_PRIVATE);
        String STitle = sharedPreferences.getString(Constants.socName, "");

        Paragraph para1 = new Paragraph(STitle);
        para1.setAlignment(Element.ALIGN_CENTER);
        document.add(para1);

        Paragraph para2 = new Paragraph("PID - " + pid + ", Name - " + perName);
        para2.setAlignment(Element.ALIGN_CENTER);
        Paragraph para3 = new Paragraph("All Transaction Summary");
        para3.setAlignment(Element.ALIGN_CENTER);
        document.add(para2);
        document.add(para3);
        document.add(table);
        document.close();
        System.out.println("Done");

        try {
            File file = new File(Environment.getExternalStorageDirectory() + File.separator + "Sample Society App" + File.separator + docName + ".pdf");
            Utils.viewFileIfPossible(context, file);
        } catch (Exception e) {
        }
    }

    /**
     * Writes every account of one person as stacked blocks in a four-column table. Each block is
     * built from label/value pairs that fill half a row, full-width surety rows and a gray
     * separator row. Optional pairs are dropped or padded in twos, so every row still ends with
     * four cells and later cells never shift by half a row.
     */
    public static void pdfData4(Context context, String perName, String pid, ArrayList<Map<String, String>> AbstractList) throws FileNotFoundException, DocumentException {

        Document document = new Document(PageSize.A4, 0, 0, 15, 15);
        PdfPTable table = new PdfPTable(4);

        // Four equal columns: label, value, label, value.
        float[] columnWidths = new float[]{1f, 1f, 1f, 1f};
        table.setWidths(columnWidths);
        table.setWidthPercentage(80);
        table.setSpacingBefore(10);
        table.setSpacingAfter(10);
        // addCell(PdfPCell) does not copy this default, so the surety and separator cells keep
        // their own alignment.
        table.getDefaultCell().setHorizontalAlignment(Element.ALIGN_CENTER);

        // No header rows are set here, so the blocks for each map simply follow one another.
        for (int i = 0; i < AbstractList.size(); i++) {
            table.addCell("Scheme");
            table.addCell(AbstractList.get(i).get("SchemName"));

            table.addCell("SS Code");
            table.addCell(AbstractList.get(i).get("ShortCode"));

            table.addCell("Uniq.No.");
            table.addCell(AbstractList.get(i).get("PkIndAccid"));

            table.addCell("A/c No.");
            table.addCell(AbstractList.get(i).get("AccountNo"));

            table.addCell("Op.Date");
            table.addCell(AbstractList.get(i).get("OP_Date"));

            // FkSchemid must be non-null. "2" labels LoanFdAmount as Loan Amt and "3" as FD Amt;
            // any other value gets two blanks, so the row that starts with Op.Date is still
            // complete.
            if ((AbstractList.get(i).get("FkSchemid").equals("2")) || (AbstractList.get(i).get("FkSchemid").equals("3"))) {
                if ((AbstractList.get(i).get("FkSchemid").equals("2"))) {
                    table.addCell("Loan Amt.");
                } else {
                    table.addCell("FD Amt.");
                }
                table.addCell(AbstractList.get(i).get("LoanFdAmount"));
            } else {
                table.addCell("");
                table.addCell("");
            }

            // Duration shares a row with Inst.After. Whichever one is present gets a blank partner,
            // so the pair keeps its half of the row. When neither is present, both are skipped and
            // the row disappears.
            if (AbstractList.get(i).get("Duration_DWMY").length() > 0) {
                table.addCell("Duration");
                table.addCell(AbstractList.get(i).get("Duration") + "-" + AbstractList.get(i).get("Duration_DWMY"));
            } else if (AbstractList.get(i).get("InstAfterEvery").length() > 0) {
                table.addCell("");
                table.addCell("");
            }

            if (AbstractList.get(i).get("InstAfterEvery").length() > 0) {
                table.addCell("Inst.After");
                table.addCell(AbstractList.get(i).get("InstAfterEvery") + "-" + AbstractList.get(i).get("InstAfter_DWMY"));
            } else if (AbstractList.get(i).get("Duration_DWMY").length() > 0) {
                table.addCell("");
                table.addCell("");
            }

            // Four cases keep the maturity row whole. A real date with an amount above zero shows
            // both. A real date alone gets a blank partner. An amount alone, with an empty or
            // "01-01-1900" date, gets blanks on the left. With neither, the row is dropped. The
            // date "01-01-1900" is handled exactly like an empty one.
            if (AbstractList.get(i).get("Maturity_Date").length() > 0) {
                String mDate = AbstractList.get(i).get("Maturity_Date");
                if (mDate.equals("01-01-1900")) {
                    // The amounts go through Double.parseDouble, so a decimal such as "12.50" is
                    // read; an empty string or a missing key throws.
                    if (Double.parseDouble(AbstractList.get(i).get("Maturity_Amt")) > 0) {
                        table.addCell("");
                        table.addCell("");
                    }
                } else {
                    table.addCell("Matu.Date");
                    table.addCell(mDate);
                }
            } else if (Double.parseDouble(AbstractList.get(i).get("Maturity_Amt")) > 0) {
                table.addCell("");
                table.addCell("");
            }

            // The amount is printed as given, not in its parsed form, e.g. "1500.00" stays
            // "1500.00".
            if (Double.parseDouble(AbstractList.get(i).get("Maturity_Amt")) > 0) {
                table.addCell("Matu.Amt");
                table.addCell(String.valueOf(AbstractList.get(i).get("Maturity_Amt")));
            } else if ((AbstractList.get(i).get("Maturity_Date").length() > 0) && (!AbstractList.get(i).get("Maturity_Date").equals("01-01-1900"))) {
                table.addCell("");
                table.addCell("");
            }

            // Rate and instalment pair the same way. Rof_Int "8" with Inst_Amt "0" prints Rate Inc
            // and 8, then two blanks; with both at zero or below, the row is dropped.
            if (Double.parseDouble(AbstractList.get(i).get("Rof_Int")) > 0) {
                table.addCell("Rate Inc");
                table.addCell(AbstractList.get(i).get("Rof_Int"));
            } else if (Double.parseDouble(AbstractList.get(i).get("Inst_Amt")) > 0) {
                table.addCell("");
                table.addCell("");
            }

            if (Double.parseDouble(AbstractList.get(i).get("Inst_Amt")) > 0) {
                table.addCell("Inst. Amt");
                table.addCell(AbstractList.get(i).get("Inst_Amt"));
            } else  if (Double.parseDouble(AbstractList.get(i).get("Rof_Int")) > 0) {
                table.addCell("");
                table.addCell("");
            }

            // These two pairs always appear and together make one full row.
            table.addCell("Op. Bal");
            table.addCell(AbstractList.get(i).get("OP_BalanceDue"));
            table.addCell("Cu. Bal");
            table.addCell(AbstractList.get(i).get("CU_BalanceDue"));

            // "Cu. Due" is the instalment due (CU_InstDue) and "Cu. Int" the interest due
            // (CU_InterestDue).
            if (Double.parseDouble(AbstractList.get(i).get("CU_InstDue")) > 0) {
                table.addCell("Cu. Due");
                table.addCell(AbstractList.get(i).get("CU_InstDue"));
            } else if (Double.parseDouble(AbstractList.get(i).get("CU_InterestDue")) > 0) {
                table.addCell("");
                table.addCell("");
            }

            if (Double.parseDouble(AbstractList.get(i).get("CU_InterestDue")) > 0) {
                table.addCell("Cu. Int");
                table.addCell(AbstractList.get(i).get("CU_InterestDue"));
            } else if (Double.parseDouble(AbstractList.get(i).get("CU_InstDue")) > 0) {
                table.addCell("");
                table.addCell("");
            }

            // Each surety with a non-empty name takes a full row: its label plus one cell spanning
            // the other three columns. Null or empty names are skipped with no row added.
            PdfPCell nametemp = null;
            if (!TextUtils.isEmpty(AbstractList.get(i).get("surity1"))) {
                table.addCell("Surity 1");
                nametemp = new PdfPCell(new Phrase(AbstractList.get(i).get("surity1")));
                nametemp.setColspan(3);
                table.addCell(nametemp);
            }
            if (!TextUtils.isEmpty(AbstractList.get(i).get("surity2"))) {
                table.addCell("Surity 2");
                nametemp = new PdfPCell(new Phrase(AbstractList.get(i).get("surity2")));
                nametemp.setColspan(3);
                table.addCell(nametemp);
            }
            if (!TextUtils.isEmpty(AbstractList.get(i).get("surity3"))) {
                table.addCell("Surity 3");
                nametemp = new PdfPCell(new Phrase(AbstractList.get(i).get("surity3")));
                nametemp.setColspan(3);
                table.addCell(nametemp);
            }
            if (!TextUtils.isEmpty(AbstractList.get(i).get("surity4"))) {
                table.addCell("Surity 4");
                nametemp = new PdfPCell(new Phrase(AbstractList.get(i).get("surity4")));
                nametemp.setColspan(3);
                table.addCell(nametemp);
            }

            // Four gray blank cells make one full separator row between accounts.
            table.addCell(getCell());
            table.addCell(getCell());
            table.addCell(getCell());
            table.addCell(getCell());
        }

        // The file name depends only on pid, e.g. pid "7" gives "All Acc Info. 7.pdf".
        String docName = "All Acc Info. " + pid;
        File folder = new File(Environment.getExternalStorageDirectory() + File.separator + "Sample Society App");
        if (!folder.exists()) {
            folder.mkdirs();
        }
        PdfWriter.getInstance(document, new FileOutputStream(Environment.getExternalStorageDirectory() + File.separator + "Sample Society App" + File.separator + docName + ".pdf"));

        document.open();

        SharedPreferences sharedPreferences = context.getSharedPreferences("SocMemPref", Context.MODE_PRIVATE);
        String STitle = sharedPreferences.getString(Constants.socName, "");

        Paragraph para1 = new Paragraph(STitle);
        para1.setAlignment(Element.ALIGN_CENTER);
        document.add(para1);

        Paragraph para2 = new Paragraph("PID - " + pid + ", Name - " + perName);
        para2.setAlignment(Element.ALIGN_CENTER);
        Paragraph para3 = new Paragraph("All Transaction Summary");
        para3.setAlignment(Element.ALIGN_CENTER);
        document.add(para2);
        document.add(para3);
        document.add(table);
        document.close();
        System.out.println("Done");

        try {
            File file = new File(Environment.getExternalStorageDirectory() + File.separator + "Sample Society App" + File.separator + docName + ".pdf");
            Utils.viewFileIfPossible(context, file);
        } catch (Exception e) {
        }
    }

    /**
     * Returns a fresh gray cell holding two spaces on each call, so each separator cell is its own
     * object.
     */
    private static PdfPCell getCell(){
        PdfPCell blank = new PdfPCell(new Phrase("  "));
        blank.setBackgroundColor(BaseColor.GRAY);
        return blank;
    }

}
