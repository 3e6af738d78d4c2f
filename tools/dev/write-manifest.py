#!/usr/bin/env python3
# Regenerates the component list of src/main/AndroidManifest.xml from the compiled classes (scratch tool).
import subprocess, sys, re, os
proj = sys.argv[1]; dirs = sys.argv[2]
cp = open('/tmp/cp.txt').read().strip()
out = subprocess.run(['java', '-cp', '/tmp/comp', 'Components', cp + ':' + proj + '/target/classes:' + dirs, dirs], capture_output=True, text=True).stdout
comps = sorted(set(l.split() [1] + ' ' + l.split()[0] for l in out.splitlines() if l.strip()))
# components that need more than their name (the reader handles its own configuration changes and sets its theme)
SPECIAL = {'com.renvatec.sdk.bookreader.activity.BookReaderActivity':
           'android:configChanges="orientation|screenSize|screenLayout|smallestScreenSize|keyboardHidden" android:theme="@style/NBBookReaderTheme"'}
lines = []
names = set()
for c in comps:
    name, kind = c.split()
    names.add(name)
    if name == 'com.evrovo.yyb.base.SplashActivity':
        lines.append('    <activity android:name="%s" android:exported="true">\n      <intent-filter>\n        <action android:name="android.intent.action.MAIN"/>\n        <category android:name="android.intent.category.LAUNCHER"/>\n      </intent-filter>\n    </activity>' % name)
    elif name in SPECIAL:
        lines.append('    <%s android:name="%s" android:exported="false" %s/>' % (kind, name, SPECIAL[name]))
    else:
        lines.append('    <%s android:name="%s" android:exported="false"/>' % (kind, name))
m = open(proj + '/src/main/AndroidManifest.xml').read()
app = 'com.evrovo.yyb.App'
has_app = os.path.exists(os.path.join(dirs.split(':')[0], 'com/evrovo/yyb/App.class'))
body = '\n'.join(lines)
start = m.index('<!-- components -->'); end = m.index('<!-- /components -->')
m = m[:start] + '<!-- components -->\n' + body + '\n    ' + m[end:]
print(len(lines), 'components; App in build:', has_app)
if has_app and '<application android:name=' not in m:
    m = re.sub(r'\s*<!-- android:name="com.evrovo.yyb.App" is set when App enters the build -->', '', m)
    m = m.replace('<application android:label', '<application android:name="%s" android:label' % app, 1)
open(proj + '/src/main/AndroidManifest.xml', 'w').write(m)
