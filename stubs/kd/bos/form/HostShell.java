// Plain stand-in of the host platform: the host shell; reads user actions from standard input and prints the page after each.
package kd.bos.form;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.context.RequestContext;
import kd.bos.schedule.executor.AbstractTask;

public class HostShell {
    static final String HELP = "commands: open FORM [PK] [PARAM=VALUE...] | set FIELD [VALUE] | click KEY | item KEY"
            + " | listbox ITEM | select PK... | op KEY | task CLASS | close | pages | help";

    public static void main(String[] args) throws Exception {
        System.out.println(HELP);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            if (!line.isBlank()) {
                System.out.print("> " + line + "\n" + exec(line));
            }
        }
    }

    /** Runs one command and returns what the user then sees. */
    public static String exec(String line) {
        String[] words = line.trim().split("\\s+");
        String rest = line.trim().substring(words[0].length()).trim();
        FormView view = FormView.current();
        StringBuilder out = new StringBuilder();
        try {
            switch (words[0]) {
                case "open" -> {
                    Map<String, Object> params = new HashMap<>();
                    Object pk = null;
                    for (String word : Arrays.copyOfRange(words, 2, words.length)) {
                        if (word.contains("=")) {
                            params.put(word.substring(0, word.indexOf('=')), word.substring(word.indexOf('=') + 1));
                        } else {
                            pk = word;
                        }
                    }
                    FormView.open(words[1], pk, params);
                }
                case "set" -> page(view).post(words[1], rest.substring(words[1].length()).trim());
                case "click" -> page(view).click(words[1]);
                case "item" -> page(view).itemClick(words[1]);
                case "listbox" -> page(view).listboxClick(words[1]);
                case "op" -> page(view).invokeOperation(words[1]);
                case "close" -> page(view).close();
                case "select" -> {
                    List<Object> pks = new ArrayList<>();
                    for (String word : Arrays.copyOfRange(words, 1, words.length)) {
                        pks.add(Long.valueOf(word));
                    }
                    page(view).select(pks);
                }
                case "task" -> ((AbstractTask) Class.forName(words[1]).getConstructor().newInstance())
                        .execute(RequestContext.get(), new HashMap<>());
                case "pages" -> FormView.pages.forEach(page -> out.append(page.getFormId()).append('\n'));
                default -> out.append(HELP).append('\n');
            }
        } catch (Exception ex) {
            out.append("error: ").append(ex).append('\n');
        }
        FormView.closedLog.forEach(closed -> out.append(closed.print()));
        FormView.closedLog.clear();
        if (FormView.current() != null && !"pages".equals(words[0])) {
            out.append(FormView.current().print());
        }
        return out.toString();
    }

    private static FormView page(FormView view) {
        if (view == null) {
            throw new IllegalStateException("no page open");
        }
        return view;
    }
}
