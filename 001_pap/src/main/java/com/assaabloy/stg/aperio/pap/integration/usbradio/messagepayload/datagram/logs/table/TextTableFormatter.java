/*
 * Renders a table as plain text: a header line of column keys comes first, then each row. Every
 * cell is word-wrapped to its column width, right-padded with spaces and separated from the next
 * cell by columnGap spaces. A row spans as many lines as its tallest wrapped cell.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.logs.table;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.text.WordUtils;

public class TextTableFormatter implements TableFormatter {

	public static List<String> wrapText(String text, int maxWidth) {
		// wrapLongWords is true, so words longer than maxWidth are split. For example, "hello
		// world" at width 5 gives ["hello", "world"], and an empty text gives one empty line.
		return Arrays.asList(WordUtils.wrap(text, maxWidth, "\n", true).split("\n"));
	}

	@Override
	public String format(Table table, int columnGap) {
		StringBuilder sb = new StringBuilder();
		List<Column> columns = table.getColumns();
		List<List<String>> cellLines = collectCells(columns, table.getRows());
		List<Integer> columnWidths = columns.stream().map(Column::getWidth).collect(Collectors.toList());

		for (List<String> rowCells : cellLines) {
			List<List<String>> wrappedCells = wrapCells(rowCells, columnWidths);
			appendRows(sb, wrappedCells, columnWidths, columnGap);
		}
		return sb.toString();
	}

	private List<List<String>> collectCells(List<Column> columns, List<Row> rows) {
		List<List<String>> lines = new ArrayList<>();
		lines.add(columns.stream()
				.map(Column::getKey)
				.collect(Collectors.toList()));

		for (Row row : rows) {
			lines.add(columns.stream()
					.map(column -> row.getValue(column.getKey()))
					.collect(Collectors.toList()));
		}
		return lines;
	}

	private List<List<String>> wrapCells(List<String> rowCells, List<Integer> columnWidths) {
		List<List<String>> wrappedCells = new ArrayList<>();
		for (int i = 0; i < rowCells.size(); i++) {
			wrappedCells.add(wrapText(rowCells.get(i), columnWidths.get(i)));
		}
		return wrappedCells;
	}

	private void appendRows(StringBuilder sb, List<List<String>> wrappedCells, List<Integer> columnWidths, int columnGap) {
		// orElse(1) applies only when there are no columns, and then one empty line is produced.
		int maxLines = wrappedCells.stream().mapToInt(List::size).max().orElse(1);

		for (int i = 0; i < maxLines; i++) {
			for (int j = 0; j < wrappedCells.size(); j++) {
				List<String> cellLines = wrappedCells.get(j);
				int width = columnWidths.get(j);
				// Cells that wrap to fewer lines are filled with blank padding, so the columns
				// after them stay aligned.
				String content = (i < cellLines.size()) ? cellLines.get(i) : "";
				sb.append(StringUtils.rightPad(content, width));
				if (j < wrappedCells.size() - 1) {
					sb.append(StringUtils.repeat(" ", columnGap));
				}
			}
			sb.append("\n");
		}
	}
}
